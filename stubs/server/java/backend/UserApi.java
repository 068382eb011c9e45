// Part of the backend stand-in: accounts, site settings and configs.
package backend;

import static backend.BackendServer.METHODS;
import static backend.BackendServer.one;
import static backend.BackendServer.query;
import static backend.BackendServer.update;
import static backend.BackendServer.user;

import java.util.Map;
import java.util.UUID;

class UserApi {

    static void register() {
        METHODS.put("vast.user.login", p -> {
            if (p.get("UserName") == null || p.get("UserName").isEmpty()) {
                throw new BackendServer.Refused("请输入账号");
            }
            if (p.get("Password") == null || p.get("Password").isEmpty()) {
                throw new BackendServer.Refused("请输入密码");
            }
            Map<String, Object> user = one("SELECT * FROM Users WHERE UserName = ?", p.get("UserName"));
            if (user == null || !user.get("Password").equals(p.get("Password"))) {
                throw new BackendServer.Refused("账号或密码错误");
            }
            update("UPDATE Users SET Token = ? WHERE Id = ?", UUID.randomUUID().toString(), user.get("Id"));
            return account(user.get("Id"));
        });
        METHODS.put("vast.user.token.login", p -> account(user(p).get("Id")));
        METHODS.put("vast.proprietor.get", p -> one("SELECT * FROM Proprietor"));
        METHODS.put("vast.site.get", p -> one("SELECT * FROM WebSite"));
        METHODS.put("vast.config.core.get", p -> one("SELECT * FROM CoreConfig"));
        METHODS.put("vast.config.product.get", p -> one("SELECT * FROM ProductConfig"));
        METHODS.put("vast.supplier.initial", p -> one("SELECT COUNT(*) AS pCount FROM Product WHERE SupplierId = ?",
                user(p).get("SupplierId")));
        METHODS.put("vast.cart.count", p -> one("SELECT COALESCE(SUM(Num), 0) AS Num FROM Cart WHERE StoreId = ?",
                user(p).get("StoreId")).get("Num"));
    }

    /** The login answer (LevelId: the store's level, 0 for a supplier); Authorities lists the account's {ModuleName, AuthCode} (none for a store). */
    private static Map<String, Object> account(Object userId) throws Exception {
        Map<String, Object> account = one("SELECT Token, IsSupplier, COALESCE(SupplierId, 0) AS SupplierId,"
                + " COALESCE(StoreId, 0) AS StoreId, UserName, COALESCE((SELECT s.LevelId FROM Store s WHERE s.Id = Users.StoreId), 0) AS LevelId"
                + " FROM Users WHERE Id = ?", userId);
        account.put("Authorities", query("SELECT ModuleName, AuthCode FROM UserAuthority WHERE UserId = ? ORDER BY Id", userId));
        return account;
    }
}
