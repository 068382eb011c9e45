// Part of the backend stand-in: group buys (list, detail, specs, order limit) and a store's group orders (settle, submit).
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class GroupApi {

    /** A line of the app's Goods field: quantity in base units. */
    static class Line {
        int GoodsId;
        int Quantity;
    }

    /** A group buy as the app's GroupProduct (GroupStatus from the times: 0 ended, 1 not started, 2 on sale). */
    private static final String PRODUCT = "SELECT b.Id, 1 AS FKFlag, b.SupplierId AS FKId, 0 AS FKWay, 0 AS Flag, b.ProductId, p.ProductName,"
            + " p.Unit, b.Description AS Intro, '' AS brandname, '' AS barcode, 0 AS FavoriteId, 0 AS weight, p.Price AS SalesPrice,"
            + " (SELECT COALESCE(SUM(g.Stock), 0) FROM GroupItem i JOIN Goods g ON g.Id = i.GoodsId WHERE i.GroupId = b.Id) AS Stock,"
            + " (SELECT MIN(Price) FROM GroupPriceRule r WHERE r.GroupId = b.Id) AS MinPrice,"
            + " (SELECT MAX(Price) FROM GroupPriceRule r WHERE r.GroupId = b.Id) AS MaxPrice, b.GroupType,"
            + " (SELECT MIN(Id) FROM GroupItem i WHERE i.GroupId = b.Id) AS GroupItemId, b.GroupQuantity,"
            + " (SELECT COALESCE(SUM(GroupStock), 0) FROM GroupItem i WHERE i.GroupId = b.Id) AS TotalQuantity, b.ActualQuantity,"
            + " b.BuyMinQuantity, b.BuyMaxQuantity, b.BeginTime, b.EndTime, b.PromotionTitle, b.Description, b.Remark, b.LevelIds,"
            + " b.LimitOrders, b.Status, p.Status AS ProductStatus, p.Shelved, b.Earnest,"
            + " CASE WHEN b.EndTime <= LOCALTIMESTAMP THEN 0 WHEN b.BeginTime > LOCALTIMESTAMP THEN 1 ELSE 2 END AS GroupStatus,"
            + " 'Store/Group/Detail.aspx?id=' || b.Id AS ShareUrl FROM GroupBuy b JOIN Product p ON p.Id = b.ProductId";

    private static final String[] STATUS = {"已结束", "即将开始", "拼团中"};

    static void register() {
        METHODS.put("vast.group.list", p -> {
            String where = " FROM GroupBuy b WHERE b.EndTime > LOCALTIMESTAMP";
            int size = Math.max(1, number(p, "PageSize", 10));
            int index = Math.max(1, number(p, "PageIndex", 1));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("count", one("SELECT COUNT(*) AS n" + where).get("n"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : query("SELECT b.Id" + where + " ORDER BY b.AddTime DESC, b.Id DESC LIMIT ? OFFSET ?", size, (index - 1) * size)) {
                rows.add(product(row.get("Id"), 0));
            }
            answer.put("data", rows);
            return answer;
        });
        METHODS.put("vast.group.detail", p -> {
            Map<String, Object> product = product(number(p, "GroupId", 0), number(p, "GroupItemId", 0));
            Object productId = product.get("ProductId");
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("GroupProduct", List.of(product));
            List<String> pics = new ArrayList<>();
            for (Map<String, Object> row : query("SELECT Pic FROM GroupPic WHERE GroupId = ? ORDER BY Id", product.get("Id"))) {
                pics.add(url(row.get("Pic")));
            }
            answer.put("Pics", pics);
            answer.put("AuxiliaryUnit", units(productId));
            answer.put("Pricerules", rules(product.get("Id")));
            answer.put("ShopName", one("SELECT Name FROM Supplier WHERE Id = ?", product.get("FKId")).get("Name"));
            return answer;
        });
        METHODS.put("vast.group.goods", p -> {
            Object id = group(number(p, "GroupId", 0)).get("Id");
            List<Map<String, Object>> goods = query("SELECT g.Id, i.Id AS GroupItemId, g.ProductId, g.BarCode AS GoodsCode, p.ProductName,"
                    + " p.ProductName AS NAME, g.BarCode, g.Stock, g.SpecValue, 0 AS Weight, g.Price AS SalesPrice, g.Price AS MaxPrice,"
                    + " 1 AS Radix, p.Unit, i.GroupStock FROM GroupItem i JOIN Goods g ON g.Id = i.GoodsId JOIN Product p ON p.Id = g.ProductId"
                    + " WHERE i.GroupId = ? ORDER BY g.Id", id);
            for (Map<String, Object> row : goods) {
                row.put("PriceRules", rules(id));
                row.put("AuxiliaryUnits", units(row.get("ProductId")));
            }
            return goods;
        });
        METHODS.put("vast.group.limit", p -> limited(group(number(p, "GroupId", 0)), user(p)));
        METHODS.put("vast.group.order.settle", p -> settle(p, user(p)));
        METHODS.put("vast.group.order.submit", p -> {
            Map<String, Object> user = user(p);
            Map<String, Object> order = settle(p, user);
            Object groupId = order.get("GroupId");
            update("INSERT INTO GroupOrders (GroupId, StoreId, UserId, TotalQuantity, GroupPrice, TotalEarnest, TotalPrice, AddTime)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", groupId, user.get("StoreId"), user.get("Id"), order.get("TotalQuantity"),
                    order.get("GroupPrice"), order.get("TotalEarnest"), order.get("TotalPrice"));
            int id = number(one("SELECT MAX(Id) AS id FROM GroupOrders"), "id");
            String oddNumber = "GO" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", id);
            update("UPDATE GroupOrders SET OddNumber = ? WHERE Id = ?", oddNumber, id);
            for (Object o : (List<?>) order.get("Goods")) {
                @SuppressWarnings("unchecked") Map<String, Object> line = (Map<String, Object>) o;
                update("INSERT INTO GroupOrderItem (GroupOrderId, GroupItemId, GoodsId, Quantity, GroupPrice, Earnest) VALUES (?, ?, ?, ?, ?, ?)",
                        id, line.get("Id"), line.get("GoodsId"), line.get("Quantity"), line.get("GroupPrice"), line.get("Earnest"));
                update("UPDATE GroupItem SET GroupStock = GroupStock - ? WHERE Id = ?", line.get("Quantity"), line.get("Id"));
            }
            update("UPDATE GroupBuy SET ActualQuantity = ActualQuantity + ? WHERE Id = ?", order.get("TotalQuantity"), groupId);
            return oddNumber;
        });
    }

    /** The group buy as a GroupProduct, GroupItemId the asked item if it is the group's; prices from its tiers. */
    static Map<String, Object> product(Object groupId, int itemId) throws Exception {
        Map<String, Object> product = one(PRODUCT + " WHERE b.Id = ?", groupId);
        if (product == null) {
            throw new Refused("拼团活动不存在");
        }
        if (one("SELECT Id FROM GroupItem WHERE Id = ? AND GroupId = ?", itemId, groupId) != null) {
            product.put("GroupItemId", itemId);
        }
        product.put("StatusContent", STATUS[number(product, "GroupStatus")]);
        Map<String, Object> pic = one("SELECT Pic FROM GroupPic WHERE GroupId = ? ORDER BY Id LIMIT 1", groupId);
        product.put("DefaultPic", pic == null ? "" : url(pic.get("Pic")));
        List<Map<String, Object>> rules = rules(groupId);
        int actual = number(product, "ActualQuantity");
        int tier = tier(rules, actual);
        product.put("NowPrice", tier < 0 ? 0 : rules.get(tier).get("Price"));
        product.put("Price", product.get("NowPrice"));
        int next = tier < 0 ? -1 : number(rules.get(tier), "MinQuantity") > actual ? tier : tier + 1; // below every tier: the first
        boolean more = next >= 0 && next < rules.size();
        product.put("NextPrice", more ? rules.get(next).get("Price") : 0);
        product.put("ToNextQuantity", more ? number(rules.get(next), "MinQuantity") - actual : 0);
        return product;
    }

    /**
     * The index of the tier for this quantity by the app's rule (GroupDetailActivity.getNowPriceByGroupProduct): the first
     * whose range holds it, both ends included and MaxQuantity 0 open above; else the first (-1 without tiers).
     */
    private static int tier(List<Map<String, Object>> rules, int quantity) {
        for (int i = 0; i < rules.size(); i++) {
            int min = number(rules.get(i), "MinQuantity");
            int max = number(rules.get(i), "MaxQuantity");
            if ((min < quantity && (quantity < max || max == 0)) || min == quantity || (quantity == max && max != 0)) {
                return i;
            }
        }
        return rules.isEmpty() ? -1 : 0;
    }

    private static List<Map<String, Object>> rules(Object groupId) throws Exception {
        return query("SELECT Price, MinQuantity, MaxQuantity FROM GroupPriceRule WHERE GroupId = ? ORDER BY MinQuantity", groupId);
    }

    /** The product's units: the base unit (Id 0, Translated 1), then the auxiliary ones; IsSelected on the default sale unit. */
    static List<Map<String, Object>> units(Object productId) throws Exception {
        return query("SELECT 0 AS Id, p.Unit AS Name, '基本单位' AS AuxiliaryName, 1 AS Translated, p.DefaultSaleUnitId = 0 AS IsSelected"
                + " FROM Product p WHERE p.Id = ? UNION ALL SELECT u.Id, u.Name, '辅助单位', u.Translated, u.Id = p.DefaultSaleUnitId"
                + " FROM ProductUnit u JOIN Product p ON p.Id = u.ProductId WHERE u.ProductId = ? ORDER BY Translated, Id", productId, productId);
    }

    private static Map<String, Object> group(int id) throws Exception {
        Map<String, Object> group = one("SELECT b.*, CASE WHEN b.EndTime <= LOCALTIMESTAMP THEN 0 WHEN b.BeginTime > LOCALTIMESTAMP THEN 1"
                + " ELSE 2 END AS GroupStatus, p.ProductName, p.Unit, p.Status AS ProductStatus, p.Shelved FROM GroupBuy b"
                + " JOIN Product p ON p.Id = b.ProductId WHERE b.Id = ?", id);
        if (group == null) {
            throw new Refused("拼团活动不存在");
        }
        return group;
    }

    /** Whether the account's store already has LimitOrders group orders of this group. */
    private static boolean limited(Map<String, Object> group, Map<String, Object> user) throws Exception {
        int limit = number(group, "LimitOrders");
        return limit > 0 && number(one("SELECT COUNT(*) AS n FROM GroupOrders WHERE GroupId = ? AND StoreId = ?", group.get("Id"),
                user.get("StoreId")), "n") >= limit;
    }

    /** vast.group.order.settle: the checked GroupOrder for the Goods field; nothing is stored. */
    private static Map<String, Object> settle(Map<String, String> p, Map<String, Object> user) throws Exception {
        if (Boolean.TRUE.equals(user.get("IsSupplier")) || user.get("StoreId") == null) {
            throw new Refused("请使用门店账号参与拼团");
        }
        Map<String, Object> group = group(number(p, "GroupId", 0));
        Object groupId = group.get("Id");
        String unit = text(group, "Unit");
        if (number(group, "GroupStatus") != 2 || number(group, "Status") != 1) {
            throw new Refused("拼团活动未开始或已结束");
        }
        if (number(group, "ProductStatus") != 1 || number(group, "Shelved") != 1) {
            throw new Refused("商品已下架");
        }
        String levels = text(group, "LevelIds");
        Object level = one("SELECT LevelId FROM Store WHERE Id = ?", user.get("StoreId")).get("LevelId");
        if (!levels.isEmpty() && !Arrays.asList(levels.replace(" ", "").split(",")).contains(String.valueOf(level))) {
            throw new Refused("您没有权限参与该拼团");
        }
        if (limited(group, user)) {
            throw new Refused("您已达到该拼团的限购次数");
        }
        List<Line> lines;
        try {
            lines = new Gson().fromJson(text(p, "Goods").isEmpty() ? "[]" : text(p, "Goods"), new TypeToken<List<Line>>() { }.getType());
        } catch (RuntimeException e) {
            throw new Refused("参数格式不正确：Goods");
        }
        Map<Integer, Integer> quantities = new LinkedHashMap<>();
        for (Line line : lines == null ? List.<Line>of() : lines) {
            if (line != null && line.Quantity != 0) {
                if (line.Quantity < 0) {
                    throw new Refused("购买数量不正确");
                }
                quantities.merge(line.GoodsId, line.Quantity, Integer::sum);
            }
        }
        int total = quantities.values().stream().mapToInt(Integer::intValue).sum();
        if (total == 0) {
            throw new Refused("请选择购买数量");
        }
        if (number(group, "GroupType") == 2 && quantities.size() > 1) {
            throw new Refused("该拼团只能选择一个规格");
        }
        if (number(group, "BuyMinQuantity") > 0 && total < number(group, "BuyMinQuantity")) {
            throw new Refused("每单最少购买" + group.get("BuyMinQuantity") + unit);
        }
        if (number(group, "BuyMaxQuantity") > 0 && total > number(group, "BuyMaxQuantity")) {
            throw new Refused("每单最多购买" + group.get("BuyMaxQuantity") + unit);
        }
        List<Map<String, Object>> rules = rules(groupId);
        int tier = tier(rules, number(group, "ActualQuantity") + total);
        BigDecimal price = tier < 0 ? BigDecimal.ZERO : BigDecimal.valueOf(money(rules.get(tier), "Price"));
        BigDecimal earnest = BigDecimal.valueOf(money(group, "Earnest"));
        Map<String, Object> pic = one("SELECT Pic FROM GroupPic WHERE GroupId = ? ORDER BY Id LIMIT 1", groupId);
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : quantities.entrySet()) {
            Map<String, Object> line = one("SELECT i.Id, i.GroupId, b.SupplierId, g.ProductId, g.Id AS GoodsId, p.ProductName,"
                    + " p.ProductName || ' ' || g.SpecValue AS GoodsName, g.SpecValue, g.Price AS SalesPrice, i.GroupStock AS Stock"
                    + " FROM GroupItem i JOIN GroupBuy b ON b.Id = i.GroupId JOIN Goods g ON g.Id = i.GoodsId JOIN Product p ON p.Id = g.ProductId"
                    + " WHERE i.GroupId = ? AND i.GoodsId = ?", groupId, entry.getKey());
            if (line == null) {
                throw new Refused("所选商品不在该拼团中");
            }
            if (entry.getValue() > number(line, "Stock")) {
                throw new Refused(line.get("GoodsName") + " 库存不足");
            }
            line.put("GroupPrice", price.doubleValue());
            line.put("DefaultPic", pic == null ? "" : url(pic.get("Pic")));
            line.put("Quantity", entry.getValue());
            line.put("Earnest", earnest.doubleValue());
            line.put("Radix", 1);
            line.put("Unit", unit);
            goods.add(line);
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("GroupId", groupId);
        order.put("ProductName", group.get("ProductName"));
        order.put("Unit", unit);
        order.put("GroupPrice", price.doubleValue());
        order.put("TotalQuantity", total);
        order.put("TotalEarnest", earnest.multiply(BigDecimal.valueOf(total)).setScale(2, RoundingMode.HALF_UP).doubleValue());
        order.put("TotalPrice", price.multiply(BigDecimal.valueOf(total)).setScale(2, RoundingMode.HALF_UP).doubleValue());
        order.put("Goods", goods);
        return order;
    }

    /** The absolute URL of a stored picture path such as "upload/g1.png". */
    private static String url(Object path) {
        return "http://127.0.0.1:" + BackendServer.port + "/" + path;
    }
}
