// Part of the backend stand-in: products (list, activity tags, goods, restock registration), a store's favourites and its cart.
package backend;

import static backend.BackendServer.METHODS;
import static backend.BackendServer.one;
import static backend.BackendServer.query;
import static backend.BackendServer.update;
import static backend.BackendServer.user;
import static backend.OrderApi.number;
import static backend.OrderApi.text;

import backend.BackendServer.Refused;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ProductApi {

    /** A line of the app's Cart bean; Quantity in base units. */
    static class Line {
        int ProductId, GoodsId, FKId, Quantity, AuxQty, DiscountType, DiscountId;
        String AuxUnit = "";
        double AuxRate = 1;
    }

    /**
     * Products as the app's Product rows; the two parameters are the account's store (-1 for none): its cart quantities
     * (base units, over the product's goods) and favourites. The default goods is the product's first.
     */
    private static final String ROW = "SELECT p.Id, p.Id AS ProductId, 0 AS GoodsId, a.GoodsId AS ProductGoodsId, p.SupplierId AS FKId,"
            + " 1 AS FKFlag, p.SupplierId, s.Name AS SupplierName, 1 AS SupplierStatus, p.ProductName, p.DefaultPic, d.BarCode,"
            + " d.SpecValue, p.Unit, d.Price, d.Price AS SalesPrice, a.MinPrice, a.MaxPrice, a.Stock,"
            + " CASE WHEN a.Stock > 0 THEN '库存：' || a.Stock || p.Unit ELSE '无货' END AS StockText, p.Status, p.Shelved, p.ZeroStockBuy,"
            + " CASE WHEN a.n = 1 THEN '1' ELSE '0' END AS IsSingle, COALESCE(c.Num, 0) AS ProductNum, COALESCE(c.Num, 0) AS CartCount,"
            + " 1 AS Radix, p.BuyLowerLimit, p.BuyUpperLimit, COALESCE(f.Id, 0) AS FavoriteId FROM Product p JOIN Supplier s ON s.Id = p.SupplierId"
            + " JOIN (SELECT ProductId, MIN(Id) AS GoodsId, MIN(Price) AS MinPrice, MAX(Price) AS MaxPrice, SUM(Stock) AS Stock, COUNT(*) AS n"
            + " FROM Goods GROUP BY ProductId) a ON a.ProductId = p.Id JOIN Goods d ON d.Id = a.GoodsId"
            + " LEFT JOIN (SELECT ProductId, SUM(Num) AS Num FROM Cart WHERE StoreId = ? GROUP BY ProductId) c ON c.ProductId = p.Id"
            + " LEFT JOIN (SELECT ProductId, MAX(Id) AS Id, MAX(AddTime) AS AddTime FROM StoreFavorite WHERE StoreId = ? GROUP BY ProductId) f"
            + " ON f.ProductId = p.Id";

    /** A product's goods as the app's Goods rows; parameters: the store (cart quantity of each goods), the product. */
    private static final String GOODS = "SELECT g.Id, g.Id AS GoodsId, g.ProductId, g.SpecValue, g.BarCode, p.DefaultPic, g.Price AS SalesPrice,"
            + " 0 AS SalesIntegral, g.Stock, p.Shelved, p.ZeroStockBuy, g.MinQuantity, g.MaxQuantity, p.BuyLowerLimit, p.BuyUpperLimit,"
            + " p.Unit, COALESCE(u.Name, p.Unit) AS DefaultUnit, 1 AS Radix,"
            + " (SELECT COALESCE(SUM(c.Num), 0) FROM Cart c WHERE c.StoreId = ? AND c.GoodsId = g.Id) AS CartCount"
            + " FROM Goods g JOIN Product p ON p.Id = g.ProductId LEFT JOIN ProductUnit u ON u.Id = p.DefaultSaleUnitId AND u.ProductId = p.Id"
            + " WHERE g.ProductId = ? ORDER BY g.Id";

    /** Pre-sales as the app's GroupProduct rows (GroupStatus 1 not started, 2 on sale). */
    private static final String PRESALE = "SELECT s.Id, 1 AS FKFlag, s.FKId, s.ProductId, s.ProductName, s.DefaultPic, p.Unit, s.Price,"
            + " s.Price AS NowPrice, p.Price AS SalesPrice, s.Price AS MinPrice, s.Price AS MaxPrice,"
            + " (SELECT COALESCE(SUM(g.Stock), 0) FROM Goods g WHERE g.ProductId = s.ProductId) AS Stock, s.BeginTime, s.EndTime, 1 AS Status,"
            + " p.Status AS ProductStatus, p.Shelved, CASE WHEN s.BeginTime > LOCALTIMESTAMP THEN 1 ELSE 2 END AS GroupStatus,"
            + " CASE WHEN s.BeginTime > LOCALTIMESTAMP THEN '即将开始' ELSE '预售中' END AS StatusContent"
            + " FROM PreSale s JOIN Product p ON p.Id = s.ProductId WHERE s.EndTime > LOCALTIMESTAMP AND s.ProductId IN ";

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register() {
        METHODS.put("vast.product.list", p -> {
            int supplier = number(p, "SupplierId", 0);
            int promotion = number(p, "PromotionId", 0);
            String where = " WHERE (? = 0 OR p.SupplierId = ?)"
                    + " AND (? = 0 OR p.Id IN (SELECT ProductId FROM PromotionProduct WHERE PromotionId = ?))";
            return page(p, store(p), where + " ORDER BY p.Id", supplier, supplier, promotion, promotion);
        });
        METHODS.put("vast.store.favorite.list", p -> page(p, favouriteStore(p), " WHERE f.Id IS NOT NULL ORDER BY f.AddTime DESC, f.Id DESC"));
        METHODS.put("vast.store.favorite.cancel", p -> update("DELETE FROM StoreFavorite WHERE StoreId = ? AND ProductId = ?",
                favouriteStore(p), number(p, "ProductId", 0)));
        METHODS.put("vast.product.tags", p -> {
            String ids = ids(text(p, "ProductIds"));
            Map<String, Object> tags = new LinkedHashMap<>();
            tags.put("Gifts", gifts(ids));
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Map<String, Object> row : query("SELECT Id FROM GroupBuy WHERE EndTime > LOCALTIMESTAMP AND ProductId IN " + ids + " ORDER BY Id")) {
                groups.add(GroupApi.product(row.get("Id"), 0));
            }
            tags.put("Groups", groups);
            tags.put("PreSales", query(PRESALE + ids + " ORDER BY s.Id"));
            List<Map<String, Object>> panics = new ArrayList<>();
            for (Map<String, Object> row : query("SELECT DISTINCT ProductId FROM PanicBuy WHERE BeginTime <= LOCALTIMESTAMP"
                    + " AND EndTime > LOCALTIMESTAMP AND ProductId IN " + ids + " ORDER BY ProductId")) {
                panics.add(panic(row.get("ProductId")));
            }
            tags.put("PanicBuys", panics);
            tags.put("Promotions", promotions(ids));
            tags.put("Coupons", query("SELECT Id, FKId, ProductId, Name FROM Coupons WHERE ProductId IN " + ids + " ORDER BY Id"));
            return tags;
        });
        METHODS.put("vast.product.goods", p -> {
            Map<String, Object> product = one("SELECT Id FROM Product WHERE Id = ?", number(p, "ProductId", 0));
            if (product == null) {
                throw new Refused("商品不存在");
            }
            Object id = product.get("Id");
            List<Map<String, Object>> goods = query(GOODS, store(p), id);
            for (Map<String, Object> row : goods) {
                row.put("PriceRule", query("SELECT MinQuantity, Price FROM GoodsPriceRule WHERE GoodsId = ? ORDER BY MinQuantity", row.get("Id")));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Goods", goods);
            answer.put("Units", GroupApi.units(id));
            answer.put("Promotions", promotions("(" + id + ")"));
            answer.put("Gifts", gifts("(" + id + ")"));
            answer.put("PanicBuy", panic(id));
            return answer;
        });
        METHODS.put("vast.product.scanty.code", p -> {
            if (!text(p, "Mobile").matches("1\\d{10}")) {
                throw new Refused("请输入正确的手机号");
            }
            update("INSERT INTO ScantyCode (Mobile, Code, AddTime) VALUES (?, ?, CURRENT_TIMESTAMP)", text(p, "Mobile"),
                    String.format("%06d", RANDOM.nextInt(1_000_000)));
            return "验证码已发送";
        });
        METHODS.put("vast.product.scanty.submit", p -> {
            Map<String, Object> code = one("SELECT Code FROM ScantyCode WHERE Mobile = ? ORDER BY Id DESC LIMIT 1", text(p, "Mobile"));
            if (code == null || text(p, "Code").isEmpty() || !code.get("Code").equals(text(p, "Code"))) {
                throw new Refused("验证码不正确");
            }
            int goodsId = number(p, "GoodsId", 0);
            Map<String, Object> goods = one("SELECT Id, ProductId FROM Goods WHERE ProductId = ? AND (Id = ? OR ? = 0) ORDER BY Id LIMIT 1",
                    number(p, "ProductId", 0), goodsId, goodsId);
            if (goods == null) {
                throw new Refused("商品不存在");
            }
            Object store = store(p);
            update("INSERT INTO Scanty (StoreId, ProductId, GoodsId, Mobile, AddTime) VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP)",
                    store.equals(-1) ? null : store, goods.get("ProductId"), goods.get("Id"), text(p, "Mobile"));
            return "登记成功，到货后会通知您";
        });
        METHODS.put("vast.cart.change", p -> {
            Object store = cartStore(p);
            Line line = json(p, "Cart", new TypeToken<Line>() { });
            Map<String, Object> goods = cartGoods(line);
            if (line.Quantity == 0) {
                update("DELETE FROM Cart WHERE StoreId = ? AND GoodsId = ?", store, goods.get("Id"));
            } else if (update("UPDATE Cart SET Num = ?, AuxUnit = ?, AuxQty = ?, AuxRate = ?, DiscountType = ?, DiscountId = ?"
                    + " WHERE StoreId = ? AND GoodsId = ?", line.Quantity, line.AuxUnit, line.AuxQty, line.AuxRate, line.DiscountType,
                    line.DiscountId, store, goods.get("Id")) == 0) {
                insert(store, goods, line);
            }
            return line.Quantity;
        });
        METHODS.put("vast.cart.add", p -> {
            Object store = cartStore(p);
            List<Line> lines = json(p, "Carts", new TypeToken<List<Line>>() { });
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Line line : lines == null ? List.<Line>of() : lines) {
                goods.add(cartGoods(line)); // every line is checked before any is added
            }
            int added = 0;
            for (int i = 0; i < goods.size(); i++) {
                Line line = lines.get(i);
                if (line.Quantity > 0 && update("UPDATE Cart SET Num = Num + ? WHERE StoreId = ? AND GoodsId = ?", line.Quantity, store,
                        goods.get(i).get("Id")) == 0) {
                    insert(store, goods.get(i), line);
                }
                added += line.Quantity;
            }
            if (added == 0) {
                throw new Refused("请选择要加入进货车的商品");
            }
            return added;
        });
    }

    /** A page (PageIndex, PageSize: 20) of products as Product rows with their units. */
    private static List<Map<String, Object>> page(Map<String, String> p, Object store, String tail, Object... args) throws Exception {
        int size = Math.max(1, number(p, "PageSize", 20));
        int index = Math.max(1, number(p, "PageIndex", 1));
        List<Object> all = new ArrayList<>(List.of(store, store));
        all.addAll(List.of(args));
        all.add(size);
        all.add((index - 1) * size);
        List<Map<String, Object>> rows = query(ROW + tail + " LIMIT ? OFFSET ?", all.toArray());
        for (Map<String, Object> row : rows) {
            row.put("AuxiliaryUnits", GroupApi.units(row.get("Id")));
        }
        return rows;
    }

    /** The store of the request's account, -1 without one (not logged in, or a supplier). */
    private static Object store(Map<String, String> p) throws Exception {
        Map<String, Object> user = text(p, "Token").isEmpty() ? null : one("SELECT StoreId FROM Users WHERE Token = ?", text(p, "Token"));
        return user == null || user.get("StoreId") == null ? -1 : user.get("StoreId");
    }

    /** The store whose favourites are asked; "-11" (the app's cue for the login screen) when not logged in. */
    private static Object favouriteStore(Map<String, String> p) throws Exception {
        Map<String, Object> user;
        try {
            user = user(p);
        } catch (Refused e) {
            throw new Refused("-11");
        }
        if (user.get("StoreId") == null) {
            throw new Refused("请使用门店账号");
        }
        return user.get("StoreId");
    }

    /** The store the account buys for (a supplier's once it acts for a customer). */
    static Object cartStore(Map<String, String> p) throws Exception {
        Map<String, Object> user = user(p);
        if (user.get("StoreId") == null) {
            throw new Refused("请使用门店账号");
        }
        return user.get("StoreId");
    }

    /** The goods of a cart line, checked: it exists, its product is on sale, the quantity isn't negative. */
    private static Map<String, Object> cartGoods(Line line) throws Exception {
        Map<String, Object> goods = line == null ? null : one("SELECT g.Id, g.ProductId, p.SupplierId, p.Status, p.Shelved FROM Goods g"
                + " JOIN Product p ON p.Id = g.ProductId WHERE g.Id = ?", line.GoodsId);
        if (goods == null) {
            throw new Refused("商品不存在");
        }
        if (number(goods, "Status") != 1 || number(goods, "Shelved") != 1) {
            throw new Refused("商品已下架");
        }
        if (line.Quantity < 0) {
            throw new Refused("购买数量不正确");
        }
        return goods;
    }

    private static void insert(Object store, Map<String, Object> goods, Line line) throws Exception {
        update("INSERT INTO Cart (StoreId, ProductId, GoodsId, FKId, Num, AuxUnit, AuxQty, AuxRate, DiscountType, DiscountId, AddTime)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", store, goods.get("ProductId"), goods.get("Id"),
                goods.get("SupplierId"), line.Quantity, line.AuxUnit, line.AuxQty, line.AuxRate, line.DiscountType, line.DiscountId);
    }

    private static <T> T json(Map<String, String> p, String key, TypeToken<T> type) throws Refused {
        try {
            return new Gson().fromJson(text(p, key), type.getType());
        } catch (RuntimeException e) {
            throw new Refused("参数格式不正确：" + key);
        }
    }

    /** "(1,2,3)" from the comma-separated ids (numbers only), "(-1)" without any. */
    static String ids(String list) {
        Set<String> ids = new LinkedHashSet<>();
        for (String id : list.split(",")) {
            if (id.trim().matches("\\d{1,9}")) {
                ids.add(String.valueOf(Integer.parseInt(id.trim())));
            }
        }
        return "(" + (ids.isEmpty() ? "-1" : String.join(",", ids)) + ")";
    }

    private static List<Map<String, Object>> gifts(String ids) throws Exception {
        return query("SELECT ProductId, GoodsId, Name, Quantity FROM Gift WHERE ProductId IN " + ids + " ORDER BY Id");
    }

    private static List<Map<String, Object>> promotions(String ids) throws Exception {
        List<Map<String, Object>> rows = query("SELECT m.Id, m.FKId, l.ProductId, m.Name, m.DiscountMode, m.DiscountCalcType FROM PromotionProduct l"
                + " JOIN Promotion m ON m.Id = l.PromotionId WHERE l.ProductId IN " + ids + " ORDER BY l.ProductId, m.Id");
        for (Map<String, Object> row : rows) {
            row.put("Ladders", query("SELECT MinimumValue, DiscountValue FROM PromotionLadder WHERE PromotionId = ? ORDER BY MinimumValue", row.get("Id")));
        }
        return rows;
    }

    /** The product's running panic buy (PanicBuyProduct with its PanicGoods), or null. */
    private static Map<String, Object> panic(Object productId) throws Exception {
        Map<String, Object> panic = one("SELECT Id, ProductId, FKId, Price FROM PanicBuy WHERE ProductId = ? AND BeginTime <= LOCALTIMESTAMP"
                + " AND EndTime > LOCALTIMESTAMP ORDER BY Id LIMIT 1", productId);
        if (panic != null) {
            panic.put("PanicGoods", query("SELECT GoodsId, Price, MinQuantity, MaxQuantity, Quantity, BuyQuantity FROM PanicBuyGoods"
                    + " WHERE PanicBuyId = ? ORDER BY GoodsId", panic.get("Id")));
        }
        return panic;
    }
}
