// Part of the backend stand-in: a store's cart lines, suppliers' coupons, the settlement and order submit, address saving.
package backend;

import static backend.BackendServer.METHODS;
import static backend.BackendServer.one;
import static backend.BackendServer.query;
import static backend.BackendServer.update;
import static backend.BackendServer.user;
import static backend.OrderApi.money;
import static backend.OrderApi.number;
import static backend.OrderApi.text;

import backend.BackendServer.Refused;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CartApi {

    /** The cart lines as the app's Goods rows, with their product and supplier; parameter: the store. */
    private static final String LINE = "SELECT c.Id, c.GoodsId, c.ProductId, p.SupplierId AS FKId, s.Name AS SupplierName, p.ProductName,"
            + " g.SpecValue, g.BarCode, p.DefaultPic, g.Price AS SalesPrice, g.Stock, p.Status, p.Shelved, p.ZeroStockBuy, g.MinQuantity,"
            + " g.MaxQuantity, p.BuyLowerLimit, p.BuyUpperLimit, 1 AS Radix, p.Unit, CASE WHEN COALESCE(c.AuxUnit, '') = '' THEN p.Unit"
            + " ELSE c.AuxUnit END AS AuxUnit, c.AuxQty, GREATEST(c.AuxRate, 1) AS AuxRate, c.Num AS GoodsNumber, c.Num AS CartCount,"
            + " c.AddTime AS AddCartTime, c.DiscountType, c.DiscountId, c.IsChecked FROM Cart c JOIN Goods g ON g.Id = c.GoodsId"
            + " JOIN Product p ON p.Id = g.ProductId JOIN Supplier s ON s.Id = p.SupplierId WHERE c.StoreId = ?";

    private static final String COUPON = "SELECT k.Id, CAST(k.FKId AS VARCHAR) AS FKId, k.Name, k.DiscountMode, k.BaseAmount,"
            + " k.DiscountValue, k.DiscountRate, 0.0 AS DiscountAmount, FALSE AS IsChecked FROM SellerCoupon k WHERE k.FKId IN ";

    static void register() {
        METHODS.put("vast.cart.list", p -> {
            Map<Object, Map<String, Object>> sellers = new LinkedHashMap<>();
            Map<Object, Map<String, Object>> products = new LinkedHashMap<>();
            for (Map<String, Object> line : query(LINE + " ORDER BY p.SupplierId, c.ProductId, c.GoodsId", ProductApi.cartStore(p))) {
                Map<String, Object> seller = sellers.computeIfAbsent(line.get("FKId"), id -> new LinkedHashMap<>(Map.of("Id", id,
                        "Name", line.get("SupplierName"), "SettleType", 0, "IsChecked", true, "Products", new ArrayList<>())));
                seller.put("IsChecked", (Boolean) seller.get("IsChecked") && number(line, "IsChecked") == 1);
                Map<String, Object> product = products.computeIfAbsent(line.get("ProductId"), id -> {
                    Map<String, Object> row = new LinkedHashMap<>(Map.of("ProductId", id, "ProductName", line.get("ProductName"),
                            "Unit", line.get("Unit"), "Goods_2", new ArrayList<>()));
                    list(seller, "Products").add(row);
                    return row;
                });
                line.put("PriceRule", query("SELECT MinQuantity, Price FROM GoodsPriceRule WHERE GoodsId = ? ORDER BY MinQuantity",
                        line.get("GoodsId")));
                line.put("AuxiliaryUnits", GroupApi.units(line.get("ProductId")));
                list(product, "Goods_2").add(line);
            }
            return new ArrayList<>(sellers.values());
        });
        METHODS.put("vast.cart.check", p -> update("UPDATE Cart SET IsChecked = ? WHERE StoreId = ? AND GoodsId IN "
                + ProductApi.ids(text(p, "GoodsIds")), "1".equals(text(p, "IsChecked")) ? 1 : 0, ProductApi.cartStore(p)));
        METHODS.put("vast.cart.delete", p -> {
            Object store = ProductApi.cartStore(p);
            update("DELETE FROM Cart WHERE StoreId = ? AND GoodsId IN " + ProductApi.ids(text(p, "GoodsIds")), store);
            return one("SELECT COALESCE(SUM(Num), 0) AS n FROM Cart WHERE StoreId = ?", store).get("n");
        });
        METHODS.put("vast.coupon.list", p -> query(COUPON + ProductApi.ids(text(p, "FKIds")) + " AND NOT EXISTS (SELECT 1 FROM StoreCoupon c"
                + " WHERE c.CouponId = k.Id AND c.StoreId = ?) ORDER BY k.FKId, k.Id", ProductApi.cartStore(p)));
        METHODS.put("vast.coupon.receive", p -> {
            int n = update("INSERT INTO StoreCoupon (CouponId, StoreId) SELECT k.Id, ? FROM SellerCoupon k WHERE k.FKId = ? AND NOT EXISTS"
                    + " (SELECT 1 FROM StoreCoupon c WHERE c.CouponId = k.Id AND c.StoreId = ?) ORDER BY k.Id", ProductApi.cartStore(p), number(p, "FKId", 0), ProductApi.cartStore(p));
            if (n == 0) {
                throw new Refused("没有可领取的优惠券");
            }
            return "成功领取" + n + "张优惠券";
        });
        METHODS.put("vast.cart.settlement", p -> settle(ProductApi.cartStore(p), text(p, "GoodsIds")));
        METHODS.put("vast.cart.order.submit", p -> {
            Map<String, Object> user = user(p);
            Object store = ProductApi.cartStore(p);
            Map<String, Object> address = one("SELECT * FROM StoreAddress WHERE Id = ? AND StoreId = ?", number(p, "AddressId", 0), store);
            if (address == null) {
                throw new Refused("请选择收货地址");
            }
            Map<String, Object> settlement = settle(store, text(p, "GoodsIds"));
            int couponId = number(p, "CouponId", 0);
            Map<String, Object> coupon = null;
            for (Map<String, Object> c : list(settlement, "Coupons")) {
                coupon = number(c, "Id") == couponId ? c : coupon;
            }
            if (couponId > 0 && (coupon == null || money(coupon, "DiscountAmount") == 0)) {
                throw new Refused("优惠券不可用");
            }
            Map<Object, List<Map<String, Object>>> orders = new LinkedHashMap<>();
            for (Map<String, Object> line : list(settlement, "Lines")) {
                orders.computeIfAbsent(line.get("FKId"), k -> new ArrayList<>()).add(line);
            }
            String first = null;
            for (Map.Entry<Object, List<Map<String, Object>>> order : orders.entrySet()) {
                double amount = 0, orderDiscount = 0;
                double couponDiscount = coupon != null && coupon.get("FKId").equals(order.getKey().toString())
                        ? money(coupon, "DiscountAmount") : 0;
                String desc = "";
                for (Map<String, Object> line : order.getValue()) {
                    amount += money(line, "Amount");
                    orderDiscount += money(line, "Price") * number(line, "Quantity") - money(line, "Amount");
                    desc += line.get("Promotion") == null ? "" : line.get("Promotion") + "<br />";
                }
                update("INSERT INTO Orders (StoreId, FKId, SupplierName, UserId, UserName, Status, PayStatus, PayTypeId, Payables, CouponDiscount,"
                        + " OrderDiscount, DiscountDesc, BuyRemark, AddTime, IsDelivery, RealName, Mobile, Province, City, Area, Address)"
                        + " VALUES (?, ?, ?, ?, ?, 3, 0, 0, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, 1, ?, ?, ?, ?, ?, ?)", store, order.getKey(),
                        order.getValue().get(0).get("SupplierName"), user.get("Id"), user.get("UserName"), cents(amount - couponDiscount),
                        couponDiscount, cents(orderDiscount), desc, text(p, "Remark"), address.get("Name"), address.get("Mobile"), address.get("Province"),
                        address.get("City"), address.get("Area"), address.get("Address"));
                Object id = one("SELECT MAX(Id) AS Id FROM Orders").get("Id");
                String oddNumber = "PO" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%03d", id);
                update("UPDATE Orders SET OddNumber = ? WHERE Id = ?", oddNumber, id);
                first = first == null ? oddNumber : first;
                for (Map<String, Object> line : order.getValue()) {
                    update("INSERT INTO OrderItem (OrderId, FKId, GoodsId, ProductId, Name, OrderItemName, ProductName, GoodsName, GoodsCode, BarCode,"
                            + " SpecValue, Unit, Quantity, Price, SalePrice, ProductAmount, Payables, DefaultPic, AuxRate, AuxQty, AuxUnit)"
                            + " SELECT ?, p.SupplierId, g.Id, p.Id, p.ProductName, p.ProductName || ' ' || g.SpecValue, p.ProductName,"
                            + " p.ProductName || ' ' || g.SpecValue, g.BarCode, g.BarCode, g.SpecValue, p.Unit, c.Num, ?, ?, ?, ?, p.DefaultPic,"
                            + " GREATEST(c.AuxRate, 1), CASE WHEN c.AuxQty > 0 THEN c.AuxQty ELSE c.Num END, CASE WHEN COALESCE(c.AuxUnit, '') = ''"
                            + " THEN p.Unit ELSE c.AuxUnit END FROM Cart c JOIN Goods g ON g.Id = c.GoodsId JOIN Product p ON p.Id = g.ProductId"
                            + " WHERE c.StoreId = ? AND c.GoodsId = ?", id, line.get("Price"), line.get("Price"),
                            cents(money(line, "Price") * number(line, "Quantity")), cents(money(line, "Price") * number(line, "Quantity")),
                            store, line.get("GoodsId"));
                }
                if (couponDiscount > 0) {
                    update("UPDATE StoreCoupon SET OrderId = ? WHERE StoreId = ? AND CouponId = ?", id, store, couponId);
                }
                OrderApi.log(id, "提交订单", user);
            }
            update("DELETE FROM Cart WHERE StoreId = ? AND GoodsId IN " + ProductApi.ids(text(p, "GoodsIds")), store);
            return first;
        });
        METHODS.put("vast.store.address.save", p -> {
            Object store = ProductApi.cartStore(p);
            for (String[] field : new String[][] {{"Name", "收货人姓名不能为空"}, {"Mobile", "收货人电话不能为空"}, {"Address", "详细地址不能为空"}}) {
                if (text(p, field[0]).isEmpty()) {
                    throw new Refused(field[1]);
                }
            }
            Object[] args = {text(p, "Name"), text(p, "Mobile"), text(p, "Province"), text(p, "City"), text(p, "Area"), text(p, "Address"),
                    number(p, "Id", 0), store};
            if (number(p, "Id", 0) > 0 && update("UPDATE StoreAddress SET Name = ?, Mobile = ?, Province = ?, City = ?, Area = ?, Address = ?"
                    + " WHERE Id = ? AND StoreId = ?", args) == 0) {
                throw new Refused("收货地址不存在");
            } else if (number(p, "Id", 0) == 0) {
                update("INSERT INTO StoreAddress (Name, Mobile, Province, City, Area, Address, StoreId) VALUES (?, ?, ?, ?, ?, ?, ?)",
                        args[0], args[1], args[2], args[3], args[4], args[5], store);
            }
            return one("SELECT Id, Name, Mobile, Province, City, Area, Address FROM StoreAddress WHERE StoreId = ? AND Id = ?", store,
                    number(p, "Id", 0) > 0 ? number(p, "Id", 0) : one("SELECT MAX(Id) AS Id FROM StoreAddress").get("Id"));
        });
    }

    /** The settlement of the store's cart lines of the given goods: lines with prices and promotions, usable coupons. */
    private static Map<String, Object> settle(Object store, String goodsIds) throws Exception {
        List<Map<String, Object>> lines = new ArrayList<>();
        Map<Object, double[]> suppliers = new LinkedHashMap<>();
        int quantity = 0;
        double amount = 0;
        for (String id : goodsIds.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Map<String, Object> line = one(LINE + " AND c.GoodsId = ?", store, id.trim());
            if (line == null) {
                throw new Refused("商品不在进货车中");
            }
            String name = line.get("ProductName") + " " + line.get("SpecValue");
            if (number(line, "Status") != 1 || number(line, "Shelved") != 1) {
                throw new Refused(name + " 已下架");
            }
            int qty = number(line, "GoodsNumber");
            if (qty > money(line, "Stock") && number(line, "ZeroStockBuy") == 0) {
                throw new Refused(name + " 库存不足");
            }
            Map<String, Object> rule = one("SELECT Price FROM GoodsPriceRule WHERE GoodsId = ? AND MinQuantity <= ? ORDER BY MinQuantity DESC"
                    + " LIMIT 1", line.get("GoodsId"), qty);
            double price = money(rule == null ? line : rule, rule == null ? "SalesPrice" : "Price"), sum = price * qty;
            Map<String, Object> promotion = one("SELECT m.Id, m.Name, m.DiscountMode, m.DiscountCalcType FROM PromotionProduct l JOIN Promotion m"
                    + " ON m.Id = l.PromotionId WHERE l.ProductId = ? AND m.DiscountMode IN (1, 2, 4, 5) ORDER BY m.Id LIMIT 1", line.get("ProductId"));
            Map<String, Object> out = new LinkedHashMap<>();
            for (String key : new String[] {"GoodsId", "ProductId", "FKId", "SupplierName", "ProductName", "SpecValue", "DefaultPic", "Unit"}) {
                out.put(key, line.get(key));
            }
            if (promotion != null) {
                int mode = number(promotion, "DiscountMode");
                double value = mode < 4 ? sum : qty;
                Map<String, Object> ladder = one("SELECT MinimumValue, DiscountValue FROM PromotionLadder WHERE PromotionId = ?"
                        + " AND MinimumValue <= ? ORDER BY MinimumValue DESC LIMIT 1", promotion.get("Id"), value);
                if (ladder != null) {
                    double times = number(promotion, "DiscountCalcType") == 1 ? Math.floor(value / money(ladder, "MinimumValue")) : 1;
                    sum = Math.max(0, mode == 1 || mode == 4 ? sum - times * money(ladder, "DiscountValue") : sum * money(ladder, "DiscountValue"));
                    out.put("Promotion", promotion.get("Name"));
                }
            }
            out.put("Quantity", qty);
            out.put("Price", price);
            out.put("Amount", cents(sum));
            lines.add(out);
            quantity += qty;
            amount += cents(sum);
            double[] subtotal = suppliers.computeIfAbsent(line.get("FKId"), k -> new double[2]);
            subtotal[0] += cents(sum);
            subtotal[1] += qty;
        }
        if (lines.isEmpty()) {
            throw new Refused("请选择要结算的商品");
        }
        List<Map<String, Object>> coupons = query(COUPON + ProductApi.ids(suppliers.keySet().toString().replaceAll("[\\[\\] ]", ""))
                + " AND EXISTS (SELECT 1 FROM StoreCoupon c WHERE c.CouponId = k.Id AND c.StoreId = ? AND c.OrderId IS NULL) ORDER BY k.Id", store);
        for (Map<String, Object> coupon : coupons) {
            double[] subtotal = suppliers.get(Integer.valueOf(text(coupon, "FKId")));
            int mode = number(coupon, "DiscountMode");
            if (subtotal[mode < 4 ? 0 : 1] >= number(coupon, "BaseAmount")) {
                coupon.put("DiscountAmount", cents(Math.min(subtotal[0], mode == 1 || mode == 4 ? money(coupon, "DiscountValue")
                        : subtotal[0] * (1 - money(coupon, "DiscountRate") / 10))));
            }
        }
        Map<String, Object> settlement = new LinkedHashMap<>();
        settlement.put("Quantity", quantity);
        settlement.put("Amount", cents(amount));
        settlement.put("Lines", lines);
        settlement.put("Coupons", coupons);
        return settlement;
    }

    private static double cents(double value) {
        return Math.round(value * 100) / 100.0;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> map, String key) {
        return (List<Map<String, Object>>) map.get(key);
    }
}
