-- Seed data of the backend stand-in (H2). Accounts: store / 123456 (a store), supplier / 123456
-- (a supplier with products), newsupplier / 123456 (a supplier without products).

CREATE TABLE Proprietor (Id INT PRIMARY KEY, Name VARCHAR(100), IsCustomized BOOLEAN);
INSERT INTO Proprietor VALUES (1, '演示运营主体', FALSE);

CREATE TABLE WebSite (SiteName VARCHAR(100), IsVisitMallNeedLogin BOOLEAN);
INSERT INTO WebSite VALUES ('演示商城', FALSE);

CREATE TABLE CoreConfig (IsStoreAffirmOrder BOOLEAN);
INSERT INTO CoreConfig VALUES (TRUE);

CREATE TABLE ProductConfig (AllowBuy BOOLEAN, IsScanty BOOLEAN);
INSERT INTO ProductConfig VALUES (TRUE, TRUE);

CREATE TABLE Supplier (Id INT PRIMARY KEY, Name VARCHAR(100));
INSERT INTO Supplier VALUES (1, '鲜果供应商'), (2, '新入驻供应商');

CREATE TABLE Store (Id INT PRIMARY KEY, ShopName VARCHAR(100));
INSERT INTO Store VALUES (1, '城东便利店'), (2, '城西超市');

CREATE TABLE Users (Id INT PRIMARY KEY, UserName VARCHAR(50) UNIQUE, Password VARCHAR(50), IsSupplier BOOLEAN,
    SupplierId INT, StoreId INT, Token VARCHAR(64));
INSERT INTO Users VALUES (1, 'store', '123456', FALSE, NULL, 1, NULL),
    (2, 'supplier', '123456', TRUE, 1, NULL, NULL),
    (3, 'newsupplier', '123456', TRUE, 2, NULL, NULL);

CREATE TABLE Product (Id INT PRIMARY KEY, SupplierId INT, ProductName VARCHAR(200));
INSERT INTO Product VALUES (1, 1, '红富士苹果'), (2, 1, '砂糖橘'), (3, 1, '香蕉');

CREATE TABLE Cart (Id INT AUTO_INCREMENT PRIMARY KEY, StoreId INT, ProductId INT, Num INT);
INSERT INTO Cart (StoreId, ProductId, Num) VALUES (1, 1, 2), (1, 2, 3);
