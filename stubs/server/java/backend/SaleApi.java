// Part of the backend stand-in: a supplier's side of orders (detail, void, price adjustment, receipt, booking, cancel audit, shipping) and goods (batches, units).
package backend;

import static backend.BackendServer.METHODS;
import static backend.BackendServer.one;
import static backend.BackendServer.query;
import static backend.BackendServer.update;
import static backend.BackendServer.user;
import static backend.OrderApi.log;
import static backend.OrderApi.money;
import static backend.OrderApi.number;
import static backend.OrderApi.text;

import backend.BackendServer.Refused;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class SaleApi {

    private static final Gson GSON = new Gson();

    /** What the app sends (its beans' fields): a line to ship, a batch chosen for it, an auxiliary unit. */
    static class Line {
        int Id;
        int SendCount;
        List<Batch> SelectedBatchs;
    }

    static class Batch {
        int Id;
        int BatchCount;
    }

    static class Unit {
        int Id;
        String Name;
        int Translated;
    }

    static void register() {
        METHODS.put("vast.supplier.order.detail", p -> OrderApi.detail(one("SELECT * FROM Orders WHERE OddNumber = ? AND FKFlag = 1 AND FKId = ?",
                text(p, "OddNumber"), user(p).get("SupplierId"))));
        METHODS.put("vast.supplier.order.cancel", p -> {
            Map<String, Object> user = supplier(p);
            Map<String, Object> order = order(user, "Id", number(p, "OrderId", 0));
            if (number(order, "PayStatus") != 0 || number(order, "Status") > 5) {
                throw new Refused("只有未付款且未发货的订单才能作废");
            }
            if (text(p, "CancelCause").isEmpty()) {
                throw new Refused("请选择作废原因");
            }
            String reason = text(p, "CancelCause") + (text(p, "CancelRemark").isEmpty() ? "" : "：" + text(p, "CancelRemark"));
            update("UPDATE Orders SET Status = 8, CancelStatus = 1, CancelReason = ? WHERE Id = ?", reason, order.get("Id"));
            log(order.get("Id"), "作废订单：" + reason, user);
            return "订单已作废";
        });
        METHODS.put("vast.supplier.order.adjust.init", p -> one("SELECT Id AS OrderId, OddNumber, Payables AS OriginalAmount FROM Orders"
                + " WHERE Id = ?", adjustable(supplier(p), p).get("Id")));
        METHODS.put("vast.supplier.order.adjust", p -> {
            Map<String, Object> user = supplier(p);
            Map<String, Object> order = adjustable(user, p);
            BigDecimal amount;
            try {
                amount = new BigDecimal(text(p, "AdjustAmount")).setScale(2, RoundingMode.HALF_UP);
            } catch (NumberFormatException e) {
                amount = null;
            }
            if (amount == null || amount.signum() < 0 || amount.precision() - amount.scale() > 10) {
                throw new Refused("请输入正确的金额");
            }
            String cause = text(p, "Cause");
            if (cause.isEmpty()) {
                throw new Refused("请输入调价原因");
            }
            Object id = order.get("Id");
            update("INSERT INTO OrderAdjust (OrderId, OriginalAmount, AdjustAmount, Cause) VALUES (?, ?, ?, ?)", id, order.get("Payables"), amount, cause);
            update("UPDATE Orders SET Payables = ? WHERE Id = ?", amount, id);
            log(id, String.format(Locale.ROOT, "订单调价：%.2f 调整为 %.2f（%s）", money(order, "Payables"), amount, cause), user);
            return "调价成功";
        });
        METHODS.put("vast.supplier.order.receive", p -> {
            Map<String, Object> user = supplier(p);
            Map<String, Object> order = order(user, "OddNumber", text(p, "OddNumber"));
            if (number(order, "Status") != 6) {
                throw new Refused("只有待收货的订单才能确认收货");
            }
            update("UPDATE Orders SET Status = 7 WHERE Id = ?", order.get("Id"));
            log(order.get("Id"), "确认收货", user);
            return 1;
        });
        METHODS.put("vast.supplier.order.account", p -> {
            Map<String, Object> user = supplier(p);
            Map<String, Object> order = order(user, "Id", number(p, "OrderId", 0));
            if (number(order, "PayStatus") != 2) {
                throw new Refused("该订单没有待入账的款项");
            }
            double owed = money(order, "Payables") - money(order, "PaidMoney");
            update("UPDATE Orders SET PayStatus = 1, PaidMoney = Payables, PayTime = CURRENT_TIMESTAMP WHERE Id = ?", order.get("Id"));
            update("INSERT INTO OrderPayment (OrderId, Type, Money, PayName, AddTime, Remark) VALUES (?, 0, ?, ?, CURRENT_TIMESTAMP, '确认入账')",
                    order.get("Id"), owed, order.get("PayName"));
            log(order.get("Id"), String.format(Locale.ROOT, "确认入账 %.2f 元（%s）", owed, order.get("PayName")), user);
            return "已确认入账";
        });
        METHODS.put("vast.supplier.order.audit.cancel", p -> {
            Map<String, Object> user = supplier(p);
            Map<String, Object> order = order(user, "Id", number(p, "OrderId", 0));
            Object id = order.get("Id");
            if (number(order, "CancelStatus") != 0) {
                throw new Refused("该订单没有待审核的取消申请");
            }
            String opinion = text(p, "Opinion").isEmpty() ? "" : "：" + text(p, "Opinion");
            if ("-1".equals(text(p, "AuditStatus"))) {
                update("UPDATE Orders SET CancelStatus = 2 WHERE Id = ?", id);
                log(id, "拒绝取消申请" + opinion, user);
                return "已拒绝取消申请";
            }
            if (!"1".equals(text(p, "AuditStatus"))) {
                throw new Refused("请选择审核结果");
            }
            update("UPDATE Orders SET CancelStatus = 1, Status = 8 WHERE Id = ?", id);
            log(id, "同意取消，订单作废" + opinion, user);
            if (money(order, "PaidMoney") > 0) { // paid money goes back the way it came, as for PO20261201006
                update("INSERT INTO OrderPayment (OrderId, Type, Money, PayName, AddTime, Remark) VALUES (?, 1, ?, ?, CURRENT_TIMESTAMP,"
                        + " '订单作废，原路退款')", id, order.get("PaidMoney"), order.get("PayName"));
                update("UPDATE Orders SET PayStatus = 0, PaidMoney = 0 WHERE Id = ?", id);
                log(id, String.format(Locale.ROOT, "退款 %.2f 元（%s）", money(order, "PaidMoney"), order.get("PayName")), user);
            }
            return "已同意取消，订单已作废";
        });
        METHODS.put("vast.order.retreat.list", p -> query("SELECT RetreatNumber, RetreatType, StatusName, ProductName, Quantity, Reason,"
                + " AddTime FROM OrderRetreat WHERE OrderId = ? ORDER BY AddTime DESC, Id DESC", OrderApi.visibleOrder(p).get("Id")));
        METHODS.put("vast.supplier.order.delivery.info", p -> {
            Map<String, Object> user = supplier(p);
            Object id = shippable(order(user, "OddNumber", text(p, "OddNumber"))).get("Id");
            Object depot = one("SELECT COALESCE(MIN(Id), 0) AS d FROM Depot WHERE SupplierId = ?", user.get("SupplierId")).get("d");
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("depotId", depot);
            answer.put("IsOpenBatchNumber", one("SELECT COALESCE(MAX(p.IsOpenBatch), 0) AS b FROM OrderItem i JOIN Product p ON p.Id = i.ProductId"
                    + " WHERE i.OrderId = ? AND i.IsGift = 0", id).get("b"));
            answer.put("IsFull", false);
            answer.put("Data", query("SELECT i.Id, i.ProductId, i.GoodsId, CAST(? AS INT) AS DepotId, i.Name, i.ProductName, i.DefaultPic,"
                    + " i.SpecValue, i.IsGift, i.Quantity, i.Unit, i.AuxRate, i.AuxQty, i.AuxUnit, i.SippingQuantity, g.Stock AS stock, i.Price,"
                    + " i.SalesIntegral, i.DeductionIntegral FROM OrderItem i JOIN Goods g ON g.Id = i.GoodsId WHERE i.OrderId = ? AND i.IsGift = 0"
                    + " ORDER BY i.Id", depot, id));
            return answer;
        });
        METHODS.put("vast.supplier.goods.batch.list", p -> query("SELECT b.Id, b.BatchNumber, b.ProductId, b.GoodsId, b.DepotId, b.Stock,"
                + " 0 AS BatchCount FROM GoodsBatch b JOIN Product p ON p.Id = b.ProductId WHERE b.GoodsId = ? AND p.SupplierId = ? AND b.Stock > 0"
                + " ORDER BY b.BatchNumber, b.Id", number(p, "GoodsId", 0), supplier(p).get("SupplierId")));
        METHODS.put("vast.supplier.order.delivery.save", SaleApi::ship);
        METHODS.put("vast.supplier.product.units", p -> {
            Map<String, Object> product = product(supplier(p), p);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Unit", product.get("Unit"));
            answer.put("AuxiliaryUnits", query("SELECT Id, Name, Translated FROM ProductUnit WHERE ProductId = ? ORDER BY Id", product.get("Id")));
            for (String unit : new String[] {"MinSaleUnit", "DefaultSaleUnit"}) {
                Map<String, Object> row = one("SELECT Id, Name, Translated FROM ProductUnit WHERE Id = ? AND ProductId = ?",
                        product.get(unit + "Id"), product.get("Id"));
                answer.put(unit, row != null ? row : one("SELECT 0 AS Id, Unit AS Name, 1 AS Translated FROM Product WHERE Id = ?", product.get("Id")));
            }
            return answer;
        });
        METHODS.put("vast.supplier.product.units.save", SaleApi::saveUnits);
    }

    /** vast.supplier.order.delivery.save: one package with the lines' SendCount (from the chosen batches if the goods are batch-managed). */
    private static Object ship(Map<String, String> p) throws Exception {
        Map<String, Object> user = supplier(p);
        Object id = shippable(order(user, "Id", number(p, "OrderId", 0))).get("Id");
        Map<String, Object> logistic = json(p, "Logistic", new TypeToken<Map<String, Object>>() { });
        String company = text(logistic, "LogisticsCompany");
        String logisticsNumber = text(logistic, "LogisticsNumber");
        if (company.isEmpty() || logisticsNumber.isEmpty()) {
            throw new Refused("请填写物流公司和单号");
        }
        List<Line> lines = json(p, "Products", new TypeToken<List<Line>>() { });
        List<Object[]> sends = new ArrayList<>(); // {item, line, batches}
        Map<Object, Integer> batchUse = new HashMap<>();
        Map<Object, Integer> goodsUse = new HashMap<>();
        for (Line line : lines == null ? List.<Line>of() : lines) {
            if (line == null || line.SendCount == 0) {
                continue;
            }
            Map<String, Object> item = one("SELECT i.*, p.IsOpenBatch, g.Stock FROM OrderItem i JOIN Product p ON p.Id = i.ProductId"
                    + " JOIN Goods g ON g.Id = i.GoodsId WHERE i.Id = ? AND i.OrderId = ? AND i.IsGift = 0", line.Id, id);
            if (item == null) {
                throw new Refused("发货的商品不在订单中");
            }
            String name = item.get("Name") + " " + item.get("SpecValue");
            if (line.SendCount < 0 || line.SendCount + number(item, "SippingQuantity") > number(item, "Quantity")) {
                throw new Refused(name + " 的发货数量超过了待发数量");
            }
            List<Batch> batches = new ArrayList<>();
            int batched = 0;
            for (Batch batch : line.SelectedBatchs == null ? List.<Batch>of() : line.SelectedBatchs) {
                if (batch != null && batch.Id > 0 && batch.BatchCount > 0) {
                    Map<String, Object> row = one("SELECT BatchNumber, Stock FROM GoodsBatch WHERE Id = ? AND GoodsId = ?", batch.Id, item.get("GoodsId"));
                    if (row == null) {
                        throw new Refused(name + " 的批次不存在");
                    }
                    if (batchUse.merge(batch.Id, batch.BatchCount, Integer::sum) > number(row, "Stock")) {
                        throw new Refused("批次 " + row.get("BatchNumber") + " 的库存不足");
                    }
                    batches.add(batch);
                    batched += batch.BatchCount;
                }
            }
            if (number(item, "IsOpenBatch") == 1 && batched != line.SendCount) {
                throw new Refused("请为 " + name + " 选择批次，批次数量合计应为发货数量");
            }
            if (goodsUse.merge(item.get("GoodsId"), line.SendCount, Integer::sum) > number(item, "Stock")) {
                throw new Refused(name + " 的库存不足");
            }
            sends.add(new Object[] {item, line, batches});
        }
        if (sends.isEmpty()) {
            throw new Refused("请填写发货数量");
        }
        update("INSERT INTO OrderDeliver (OrderId, LogisticsCompany, LogisticsNumber, AddTime) VALUES (?, ?, ?, CURRENT_TIMESTAMP)", id, company, logisticsNumber);
        Object deliverId = one("SELECT MAX(Id) AS id FROM OrderDeliver").get("id");
        for (Object[] send : sends) {
            @SuppressWarnings("unchecked") Map<String, Object> item = (Map<String, Object>) send[0];
            int count = ((Line) send[1]).SendCount;
            update("INSERT INTO DeliverProduct (DeliverId, ProductId, GoodsId, Name, BarCode, SpecValue, Quantity) VALUES (?, ?, ?, ?, ?, ?, ?)",
                    deliverId, item.get("ProductId"), item.get("GoodsId"), item.get("Name"), item.get("BarCode"), item.get("SpecValue"), count);
            Object deliverProductId = one("SELECT MAX(Id) AS id FROM DeliverProduct").get("id");
            for (Object o : (List<?>) send[2]) {
                Batch batch = (Batch) o;
                update("INSERT INTO DeliverBatch (DeliverProductId, ProductId, GoodsId, BatchNumber, Quantity) SELECT ?, ProductId, GoodsId,"
                        + " BatchNumber, ? FROM GoodsBatch WHERE Id = ?", deliverProductId, batch.BatchCount, batch.Id);
                update("UPDATE GoodsBatch SET Stock = Stock - ? WHERE Id = ?", batch.BatchCount, batch.Id);
            }
            update("UPDATE Goods SET Stock = Stock - ? WHERE Id = ?", count, item.get("GoodsId"));
            update("UPDATE OrderItem SET SippingQuantity = SippingQuantity + ? WHERE Id = ?", count, item.get("Id"));
        }
        boolean full = number(one("SELECT COUNT(*) AS n FROM OrderItem WHERE OrderId = ? AND IsGift = 0 AND SippingQuantity < Quantity", id), "n") == 0;
        if (full) { // gifts go with the last package
            update("UPDATE OrderItem SET SippingQuantity = Quantity WHERE OrderId = ? AND IsGift = 1", id);
        }
        update("UPDATE Orders SET Status = ? WHERE Id = ?", full ? 6 : 10, id);
        log(id, "订单发货：" + company + " " + logisticsNumber + (full ? "" : "（部分发货）"), user);
        return "发货成功";
    }

    /** vast.supplier.product.units.save: the base unit, up to 3 auxiliary units (Ids > 0 kept), min and default sale units. */
    private static Object saveUnits(Map<String, String> p) throws Exception {
        Object id = product(supplier(p), p).get("Id");
        String base = text(p, "Unit");
        if (base.isEmpty()) {
            throw new Refused("请设置基础单位");
        }
        List<Unit> units = json(p, "AuxiliaryUnits", new TypeToken<List<Unit>>() { });
        units = units == null ? List.of() : units;
        if (units.size() > 3) {
            throw new Refused("最多只能设置3个辅助单位");
        }
        Set<String> names = new HashSet<>(List.of(base));
        for (Unit unit : units) {
            if (unit == null || unit.Name == null || unit.Name.trim().isEmpty() || unit.Translated <= 1) {
                throw new Refused("辅助单位的名称和换算数量不正确");
            }
            unit.Name = unit.Name.trim();
            if (!names.add(unit.Name)) {
                throw new Refused("单位名称不能重复");
            }
        }
        Unit min = pick(units, json(p, "MinSaleUnit", new TypeToken<Unit>() { }));
        Unit preferred = pick(units, json(p, "DefaultSaleUnit", new TypeToken<Unit>() { }));
        if ((min == null ? 1 : min.Translated) > (preferred == null ? 1 : preferred.Translated)) {
            throw new Refused("默认销售单位不能小于最小销售单位");
        }
        Set<Integer> kept = new HashSet<>();
        for (Map<String, Object> row : query("SELECT Id FROM ProductUnit WHERE ProductId = ?", id)) {
            int unitId = number(row, "Id");
            if (units.stream().anyMatch(unit -> unit.Id == unitId)) {
                kept.add(unitId);
            } else {
                update("DELETE FROM ProductUnit WHERE Id = ?", unitId);
            }
        }
        for (Unit unit : units) {
            if (kept.remove(unit.Id)) {
                update("UPDATE ProductUnit SET Name = ?, Translated = ? WHERE Id = ?", unit.Name, unit.Translated, unit.Id);
            } else {
                update("INSERT INTO ProductUnit (ProductId, Name, Translated) VALUES (?, ?, ?)", id, unit.Name, unit.Translated);
                unit.Id = number(one("SELECT MAX(Id) AS id FROM ProductUnit"), "id");
            }
        }
        update("UPDATE Product SET Unit = ?, MinSaleUnitId = ?, DefaultSaleUnitId = ? WHERE Id = ?", base, min == null ? 0 : min.Id,
                preferred == null ? 0 : preferred.Id, id);
        return "单位设置成功";
    }

    /** The saved unit that a sale unit names (by Id, else by name); null for the base unit. */
    private static Unit pick(List<Unit> units, Unit chosen) {
        for (Unit unit : chosen == null ? List.<Unit>of() : units) {
            if (chosen.Id > 0 && unit.Id == chosen.Id) {
                return unit;
            }
        }
        for (Unit unit : chosen == null || chosen.Name == null ? List.<Unit>of() : units) {
            if (unit.Name.equals(chosen.Name.trim())) {
                return unit;
            }
        }
        return null;
    }

    /** The account if it is a supplier's. */
    private static Map<String, Object> supplier(Map<String, String> p) throws Exception {
        Map<String, Object> user = user(p);
        if (!Boolean.TRUE.equals(user.get("IsSupplier"))) {
            throw new Refused("没有操作权限");
        }
        return user;
    }

    /** The supplier's order whose column (Id or OddNumber) has this value. */
    private static Map<String, Object> order(Map<String, Object> user, String column, Object value) throws Exception {
        Map<String, Object> order = one("SELECT * FROM Orders WHERE " + column + " = ? AND FKFlag = 1 AND FKId = ?", value, user.get("SupplierId"));
        if (order == null) {
            throw new Refused("订单不存在");
        }
        return order;
    }

    private static Map<String, Object> adjustable(Map<String, Object> user, Map<String, String> p) throws Exception {
        Map<String, Object> order = order(user, "Id", number(p, "OrderId", 0));
        if (number(order, "OrderTypeId") != 0 || number(order, "Status") > 5 || number(order, "PayStatus") != 0) {
            throw new Refused("只有未付款的普通订单才能调价");
        }
        return order;
    }

    /** The order if it waits for (more) shipping: 4, 5 or 10, paid or cash on delivery, no cancel request pending. */
    private static Map<String, Object> shippable(Map<String, Object> order) throws Exception {
        int status = number(order, "Status");
        if ((status != 4 && status != 5 && status != 10) || (number(order, "PayStatus") != 1 && number(order, "PayTypeId") != 1)
                || number(order, "CancelStatus") == 0) {
            throw new Refused("该订单当前不能发货");
        }
        return order;
    }

    private static Map<String, Object> product(Map<String, Object> user, Map<String, String> p) throws Exception {
        Map<String, Object> product = one("SELECT * FROM Product WHERE Id = ? AND SupplierId = ?", number(p, "ProductId", 0), user.get("SupplierId"));
        if (product == null) {
            throw new Refused("商品不存在");
        }
        return product;
    }

    /** A JSON field of the form ("null" or empty gives null). */
    private static <T> T json(Map<String, String> p, String key, TypeToken<T> type) throws Refused {
        try {
            return GSON.fromJson(text(p, key).isEmpty() ? "null" : text(p, key), type);
        } catch (RuntimeException e) {
            throw new Refused("参数格式不正确：" + key);
        }
    }
}
