// Part of the backend stand-in: a supplier's customers (stores), store types and levels, acting for a customer.
package backend;

import static backend.BackendServer.METHODS;
import static backend.BackendServer.one;
import static backend.BackendServer.query;
import static backend.BackendServer.update;
import static backend.BackendServer.user;
import static backend.OrderApi.number;
import static backend.OrderApi.text;

import backend.BackendServer.Refused;

import java.util.LinkedHashMap;
import java.util.Map;

class StoreApi {

    /** c: the store (Name = its ShopName, as the app's Condition uses it), a: its link to a supplier. */
    private static final String FROM = " FROM (SELECT s.*, s.ShopName AS Name FROM Store s) c JOIN SupplierCustomer a ON a.StoreId = c.Id"
            + " LEFT JOIN StoreLevel l ON l.Id = c.LevelId";
    private static final String STORE = "SELECT c.Id, c.Id AS StoreId, c.ShopName, l.Name AS LevelName, l.Name AS FKLevelName,"
            + " (SELECT MIN(u.UserName) FROM Users u WHERE u.StoreId = c.Id AND NOT u.IsSupplier) AS UserName, c.AddTime, c.Province,"
            + " c.City, c.Area, c.Address, c.Tel, c.SN, c.Status, c.IsInvoice, c.TypeId, c.LevelId" + FROM;

    static void register() {
        METHODS.put("vast.supplier.customer.list", p -> {
            Object supplier = supplier(p);
            String where = " WHERE a.SupplierId = ?" + text(p, "Condition");
            String sort = text(p, "SortField").matches("[a-z]\\.\\w+") ? text(p, "SortField") : "a.Id";
            int size = Math.max(1, number(p, "PageSize", 20));
            int index = Math.max(1, number(p, "PageIndex", 1));
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("count", one("SELECT COUNT(*) AS n" + FROM + where, supplier).get("n"));
            page.put("data", query(STORE + where + " ORDER BY " + sort + ("ASC".equalsIgnoreCase(text(p, "SortDirect")) ? "" : " DESC")
                    + " LIMIT ? OFFSET ?", supplier, size, (index - 1) * size));
            return page;
        });
        METHODS.put("vast.store.shop.info", p -> {
            Map<String, Object> store = one(STORE + " WHERE c.Id = ?", number(p, "StoreId", 0));
            if (store == null) {
                throw new Refused("客户不存在");
            }
            return store;
        });
        METHODS.put("vast.store.type.list", p -> query("SELECT Id, Name FROM StoreType ORDER BY Id"));
        METHODS.put("vast.store.level.list", p -> query("SELECT Id, Name FROM StoreLevel ORDER BY Id"));
        METHODS.put("vast.supplier.shop.save", p -> {
            Object supplier = supplier(p);
            if (text(p, "Name").isEmpty()) {
                throw new Refused("客户名称不能为空");
            }
            if (text(p, "Mobile").isEmpty()) {
                throw new Refused("手机号码不能为空");
            }
            int id = number(p, "Id", 0);
            Object[] values = {text(p, "Name"), text(p, "Mobile"), number(p, "IsInvoice", 0), number(p, "Status", 1), number(p, "TypeId", 0),
                    number(p, "LevelId", 0), text(p, "Province"), text(p, "City"), text(p, "Area"), text(p, "Address")};
            String password = text(p, "Password");
            if (id > 0) {
                if (one("SELECT Id FROM SupplierCustomer WHERE SupplierId = ? AND StoreId = ?", supplier, id) == null) {
                    throw new Refused("客户不存在");
                }
                update("UPDATE Store SET (ShopName, Tel, IsInvoice, Status, TypeId, LevelId, Province, City, Area, Address)"
                        + " = (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) WHERE Id = " + id, values);
                if (!password.isEmpty()) {
                    update("UPDATE Users SET Password = ? WHERE StoreId = ? AND NOT IsSupplier", password, id);
                }
                return "客户信息已保存";
            }
            if (one("SELECT Id FROM Users WHERE UserName = ?", values[1]) != null) {
                throw new Refused("该手机号码已注册");
            }
            id = number(one("SELECT COALESCE(MAX(Id), 0) + 1 AS Id FROM Store"), "Id");
            update("INSERT INTO Store (ShopName, Tel, IsInvoice, Status, TypeId, LevelId, Province, City, Area, Address, Id, SN)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " + id + ", 'MD' || LPAD(" + id + ", 4, '0'))", values);
            update("INSERT INTO Users (Id, UserName, Password, IsSupplier, StoreId) SELECT MAX(Id) + 1, ?, ?, FALSE, ? FROM Users",
                    values[1], password, id);
            update("INSERT INTO SupplierCustomer (SupplierId, StoreId) VALUES (?, ?)", supplier, id);
            return "客户已添加";
        });
        METHODS.put("vast.store.login", p -> {
            Map<String, Object> user = user(p);
            Map<String, Object> store = one(STORE + " WHERE a.SupplierId = ? AND c.Id = ?", supplier(p), number(p, "StoreId", 0));
            if (store == null) {
                throw new Refused("客户不存在");
            }
            update("UPDATE Users SET StoreId = ? WHERE Id = ?", store.get("Id"), user.get("Id"));
            return store;
        });
    }

    private static Object supplier(Map<String, String> p) throws Exception {
        Object supplier = user(p).get("SupplierId");
        if (supplier == null) {
            throw new Refused("请使用供应商账号");
        }
        return supplier;
    }
}
