// Part of the backend stand-in: a store's orders (list, count, detail, actions), their deliveries, payments and logs.
package backend;

import static backend.BackendServer.METHODS;
import static backend.BackendServer.one;
import static backend.BackendServer.query;
import static backend.BackendServer.update;
import static backend.BackendServer.user;

import backend.BackendServer.Refused;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class OrderApi {

    /** The conditions of the app's order tabs (the list's Status parameter), also used by the counts. */
    private static final Map<String, String> TABS = Map.of(
            "11", "CancelStatus = 0",
            "-5", "Status = 0",
            "1", "PayStatus IN (0, 3) AND PayTypeId > 1 AND Status NOT IN (0, 8)",
            "5", "Status IN (4, 5, 10) AND (PayStatus = 1 OR PayTypeId = 1)",
            "6", "Status = 6",
            "7", "Status = 7",
            "8", "Status = 8");

    /** OrderCount field → tab code. */
    private static final String[][] COUNTS = {{"QXZCount", "11"}, {"SubmitCount", "-5"}, {"NotPayCount1", "1"},
            {"SendCount", "5"}, {"ReceiptCount", "6"}, {"EndCount", "7"}, {"CancelCount", "8"}};

    /** The columns of a list row (the app's Order bean). */
    private static final String ROW = "Id, OddNumber, FKId, FKFlag, SupplierName, Proprietor, ProprietorId, UserId, PayTypeId,"
            + " PayStatus, Status, CancelStatus, Payables, PayableIntegral, DeductionIntegral, AddTime";

    static void register() {
        METHODS.put("vast.store.order.count", p -> {
            StringBuilder sql = new StringBuilder("SELECT COUNT(*) AS AllOrderCount");
            for (String[] count : COUNTS) {
                sql.append(", COALESCE(SUM(CASE WHEN ").append(TABS.get(count[1])).append(" THEN 1 ELSE 0 END), 0) AS ").append(count[0]);
            }
            Map<String, Object> user = user(p);
            return one(sql + " FROM Orders WHERE " + owner(user), ownerId(user));
        });
        METHODS.put("vast.store.order.list", p -> {
            Map<String, Object> user = user(p);
            List<Object> args = new ArrayList<>(Arrays.asList(ownerId(user)));
            String where = " FROM Orders o WHERE " + owner(user);
            String tab = TABS.get(text(p, "Status"));
            if (tab != null) {
                where += " AND " + tab;
            }
            if (!text(p, "Keyword").isEmpty()) {
                where += " AND (OddNumber LIKE ? OR EXISTS (SELECT 1 FROM OrderItem i WHERE i.OrderId = o.Id AND i.Name LIKE ?))";
                args.add("%" + text(p, "Keyword") + "%");
                args.add("%" + text(p, "Keyword") + "%");
            }
            int size = Math.max(1, number(p, "PageSize", 10));
            int index = Math.max(1, number(p, "PageIndex", 1));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("count", one("SELECT COUNT(*) AS n" + where, args.toArray()).get("n"));
            args.add(size);
            args.add((index - 1) * size);
            List<Map<String, Object>> rows = query("SELECT " + ROW + where + " ORDER BY AddTime DESC, Id DESC LIMIT ? OFFSET ?", args.toArray());
            for (Map<String, Object> row : rows) {
                row.put("OrderItems", items(row.get("Id")));
            }
            answer.put("data", rows);
            return answer;
        });
        METHODS.put("vast.store.order.detail", p -> {
            return detail(one("SELECT * FROM Orders WHERE OddNumber = ? AND StoreId = ?", text(p, "OddNumber"), user(p).get("StoreId")));
        });
        METHODS.put("vast.store.order.payendtime", p -> {
            Map<String, Object> order = storeOrder(p, user(p));
            int payStatus = number(order, "PayStatus");
            return payStatus == 0 || payStatus == 3
                    ? one("SELECT DATEADD(HOUR, 24, AddTime) AS t FROM Orders WHERE Id = ?", order.get("Id")).get("t") : "";
        });
        METHODS.put("vast.store.order.submit", p -> {
            Map<String, Object> user = user(p);
            Map<String, Object> order = storeOrder(p, user);
            if (number(order, "Status") != 0) {
                throw new Refused("只有待提交的订单才能提交");
            }
            Map<String, Object> address = null;
            Map<String, Object> payType = null;
            if (number(p, "AddressId", 0) > 0) {
                address = one("SELECT * FROM StoreAddress WHERE Id = ? AND StoreId = ?", number(p, "AddressId", 0), user.get("StoreId"));
                if (address == null) {
                    throw new Refused("收货地址不存在");
                }
            }
            if (number(p, "PayTypeId", 0) > 0) {
                payType = one("SELECT * FROM PayType WHERE Id = ?", number(p, "PayTypeId", 0));
                if (payType == null) {
                    throw new Refused("支付方式不存在");
                }
            }
            Object id = order.get("Id");
            if (address != null) {
                update("UPDATE Orders SET IsDelivery = 1, RealName = ?, Mobile = ?, Province = ?, City = ?, Area = ?, Address = ? WHERE Id = ?",
                        address.get("Name"), address.get("Mobile"), address.get("Province"), address.get("City"), address.get("Area"),
                        address.get("Address"), id);
            }
            if (payType != null) {
                update("UPDATE Orders SET PayTypeId = ?, PayName = ? WHERE Id = ?", payType.get("Id"), payType.get("TypeName"), id);
            }
            update("UPDATE Orders SET Status = 3 WHERE Id = ?", id);
            log(id, "提交订单", user);
            return "订单提交成功";
        });
        METHODS.put("vast.store.order.pay", p -> {
            Map<String, Object> order = storeOrder(p, user(p));
            double owed = money(order, "Payables") - money(order, "PaidMoney");
            if (number(order, "Status") == 8) {
                throw new Refused("订单已作废，不能支付");
            }
            if (number(order, "PayStatus") == 1 || owed < 0.005) {
                throw new Refused("该订单已付清，无需支付");
            }
            return order.get("Id") + "|" + order.get("OddNumber") + "|" + String.format(Locale.ROOT, "%.2f", owed);
        });
        METHODS.put("vast.store.order.cancel", p -> {
            Map<String, Object> user = user(p);
            Map<String, Object> order = storeOrder(p, user);
            if (number(order, "Status") == 8 || number(order, "CancelStatus") == 1) {
                throw new Refused("订单已取消");
            }
            if (number(order, "CancelStatus") == 0) {
                throw new Refused("订单已申请取消，请等待处理");
            }
            if (number(order, "Status") == 7) {
                throw new Refused("已完成的订单不能取消");
            }
            if (money(order, "PaidMoney") > 0
                    && text(one("SELECT BankAccount FROM Store WHERE Id = ?", user.get("StoreId")), "BankAccount").isEmpty()) {
                throw new Refused("请先完善银行账户信息后再申请取消");
            }
            if (text(p, "CancelCause").isEmpty()) {
                throw new Refused("请选择取消原因");
            }
            String reason = text(p, "CancelCause") + (text(p, "CancelRemark").isEmpty() ? "" : "：" + text(p, "CancelRemark"));
            update("UPDATE Orders SET CancelStatus = 0, CancelReason = ? WHERE Id = ?", reason, order.get("Id"));
            log(order.get("Id"), "申请取消订单：" + reason, user);
            return "已提交取消申请";
        });
        METHODS.put("vast.store.order.receive", p -> {
            Map<String, Object> user = user(p);
            Map<String, Object> order = one("SELECT * FROM Orders WHERE OddNumber = ? AND StoreId = ?", text(p, "OddNumber"), user.get("StoreId"));
            if (order == null) {
                throw new Refused("订单不存在");
            }
            if (number(order, "Status") != 6) {
                throw new Refused("只有待收货的订单才能确认收货");
            }
            update("UPDATE Orders SET Status = 7 WHERE Id = ?", order.get("Id"));
            log(order.get("Id"), "确认收货", user);
            return 1;
        });
        METHODS.put("vast.store.order.againbuy", p -> {
            Map<String, Object> user = user(p);
            Object storeId = user.get("StoreId");
            int added = 0;
            for (Map<String, Object> item : items(storeOrder(p, user).get("Id"))) {
                if (number(item, "IsGift") == 0) {
                    int quantity = number(item, "Quantity");
                    if (update("UPDATE Cart SET Num = Num + ? WHERE StoreId = ? AND GoodsId = ?", quantity, storeId, item.get("GoodsId")) == 0) {
                        update("INSERT INTO Cart (StoreId, ProductId, GoodsId, FKId, Num) VALUES (?, ?, ?, ?, ?)",
                                storeId, item.get("ProductId"), item.get("GoodsId"), item.get("FKId"), quantity);
                    }
                    added += quantity;
                }
            }
            return added;
        });
        METHODS.put("vast.order.voucher.save", p -> {
            Map<String, Object> user = user(p);
            Map<String, Object> order = visibleOrder(p);
            if (text(p, "Credentials").isEmpty()) {
                throw new Refused("请上传付款凭证");
            }
            update("UPDATE Orders SET Credentials = ? WHERE Id = ?", text(p, "Credentials"), order.get("Id"));
            log(order.get("Id"), "上传付款凭证", user);
            return "凭证上传成功";
        });
        METHODS.put("vast.store.address.list", p -> query("SELECT Id, Name, Mobile, Province, City, Area, Address FROM StoreAddress"
                + " WHERE StoreId = ? ORDER BY Id", user(p).get("StoreId")));
        METHODS.put("vast.order.paytype.list", p -> {
            user(p);
            return query("SELECT Id, TypeName, IsChecked FROM PayType ORDER BY Id");
        });
        METHODS.put("vast.order.payment.list", p -> query("SELECT Type, Money, PayName, AddTime, Remark FROM OrderPayment"
                + " WHERE OrderId = ? ORDER BY AddTime, Id", visibleOrder(p).get("Id")));
        METHODS.put("vast.order.log.list", p -> query("SELECT Content, Operator, AddTime FROM OrderLog WHERE OrderId = ?"
                + " ORDER BY AddTime DESC, Id DESC", visibleOrder(p).get("Id")));
        METHODS.put("vast.order.deliver.list", p -> {
            List<Map<String, Object>> delivers = query("SELECT Id, LogisticsCompany, LogisticsNumber, AddTime FROM OrderDeliver"
                    + " WHERE OrderId = ? ORDER BY AddTime DESC, Id DESC", visibleOrder(p).get("Id"));
            for (Map<String, Object> deliver : delivers) {
                List<Map<String, Object>> products = query("SELECT Id, ProductId, GoodsId, Name, BarCode, SpecValue, Quantity"
                        + " FROM DeliverProduct WHERE DeliverId = ? ORDER BY Id", deliver.get("Id"));
                for (Map<String, Object> product : products) {
                    product.put("childs", query("SELECT Id, ProductId, GoodsId, BatchNumber, Quantity FROM DeliverBatch"
                            + " WHERE DeliverProductId = ? ORDER BY Id", product.get("Id")));
                }
                deliver.put("childs", products);
            }
            return delivers;
        });
    }

    /** The orders an account lists: a store's purchases, a supplier's sales. */
    private static String owner(Map<String, Object> user) {
        return Boolean.TRUE.equals(user.get("IsSupplier")) ? "FKFlag = 1 AND FKId = ?" : "StoreId = ?";
    }

    private static Object ownerId(Map<String, Object> user) {
        return user.get(Boolean.TRUE.equals(user.get("IsSupplier")) ? "SupplierId" : "StoreId");
    }

    /** An order (or null) with its lines and price adjustments: the answer of the detail methods. */
    static Map<String, Object> detail(Map<String, Object> order) throws Exception {
        if (order != null) {
            order.put("items", items(order.get("Id")));
            order.put("adjusts", query("SELECT OriginalAmount, AdjustAmount, Cause FROM OrderAdjust WHERE OrderId = ? ORDER BY Id DESC",
                    order.get("Id")));
        }
        return order;
    }

    static List<Map<String, Object>> items(Object orderId) throws Exception {
        return query("SELECT * FROM OrderItem WHERE OrderId = ? ORDER BY Id", orderId);
    }

    /** The order named by OrderId if it is the account's store's. */
    private static Map<String, Object> storeOrder(Map<String, String> p, Map<String, Object> user) throws Exception {
        Map<String, Object> order = one("SELECT * FROM Orders WHERE Id = ? AND StoreId = ?", number(p, "OrderId", 0), user.get("StoreId"));
        if (order == null) {
            throw new Refused("订单不存在");
        }
        return order;
    }

    /** The order named by OrderId if the account is its store or its supplier. */
    static Map<String, Object> visibleOrder(Map<String, String> p) throws Exception {
        Map<String, Object> user = user(p);
        Map<String, Object> order = one("SELECT Id FROM Orders WHERE Id = ? AND (StoreId = ? OR (FKFlag = 1 AND FKId = ?))",
                number(p, "OrderId", 0), user.get("StoreId"), user.get("SupplierId"));
        if (order == null) {
            throw new Refused("订单不存在");
        }
        return order;
    }

    static void log(Object orderId, String content, Map<String, Object> user) throws Exception {
        update("INSERT INTO OrderLog (OrderId, Content, Operator, AddTime) VALUES (?, ?, ?, CURRENT_TIMESTAMP)",
                orderId, content, user.get("UserName"));
    }

    static String text(Map<String, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : value.toString().trim();
    }

    static int number(Map<String, String> p, String key, int otherwise) {
        try {
            return Integer.parseInt(text(p, key));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static int number(Map<String, Object> row, String column) {
        return ((Number) row.get(column)).intValue();
    }

    static double money(Map<String, Object> row, String column) {
        return ((Number) row.get(column)).doubleValue();
    }
}
