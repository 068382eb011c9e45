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

ALTER TABLE Store ADD COLUMN BankAccount VARCHAR(50) DEFAULT '';
UPDATE Store SET BankAccount = '6222020200112233445' WHERE Id = 2;

ALTER TABLE Product ADD COLUMN (DefaultPic VARCHAR(200) DEFAULT '', Unit VARCHAR(10) DEFAULT '', Price DECIMAL(10, 2) DEFAULT 0);
UPDATE Product SET Unit = CASE Id WHEN 3 THEN '把' ELSE '箱' END, Price = CASE Id WHEN 1 THEN 29.90 WHEN 2 THEN 25.00 ELSE 12.50 END;

CREATE TABLE Goods (Id INT PRIMARY KEY, ProductId INT, BarCode VARCHAR(30), SpecValue VARCHAR(50), Price DECIMAL(10, 2), Stock INT);
INSERT INTO Goods VALUES (1, 1, '6901000000011', '5斤装', 29.90, 200), (2, 1, '6901000000012', '10斤装', 55.00, 80),
    (3, 2, '6901000000021', '5斤装', 25.00, 150), (4, 3, '6901000000031', '1把', 12.50, 300);

ALTER TABLE Cart ADD COLUMN (GoodsId INT, FKId INT DEFAULT 1);
UPDATE Cart SET GoodsId = CASE ProductId WHEN 1 THEN 1 WHEN 2 THEN 3 ELSE 4 END;

CREATE TABLE StoreAddress (Id INT AUTO_INCREMENT PRIMARY KEY, StoreId INT, Name VARCHAR(50), Mobile VARCHAR(20),
    Province VARCHAR(30), City VARCHAR(30), Area VARCHAR(30), Address VARCHAR(200));
INSERT INTO StoreAddress (StoreId, Name, Mobile, Province, City, Area, Address) VALUES
    (1, '张店长', '13800000001', '浙江省', '杭州市', '西湖区', '文三路100号城东便利店'),
    (1, '李仓管', '13800000002', '浙江省', '杭州市', '余杭区', '五常大道8号2号仓库'),
    (2, '王老板', '13900000003', '浙江省', '宁波市', '鄞州区', '中山东路66号');

CREATE TABLE PayType (Id INT PRIMARY KEY, TypeName VARCHAR(20), IsChecked BOOLEAN);
INSERT INTO PayType VALUES (1, '货到付款', FALSE), (2, '在线支付', TRUE), (3, '授信支付', FALSE), (4, '转账汇款', FALSE);

-- Orders of store 1 (account store) from supplier 1, one or more in each status; 12 to 16 are store 2's.
-- Times are relative to the reset, so the 24 h pay countdown of PO20261201002 is running.
CREATE TABLE Orders (Id INT AUTO_INCREMENT PRIMARY KEY, OddNumber VARCHAR(30) UNIQUE, StoreId INT, FKId INT DEFAULT 1,
    FKFlag INT DEFAULT 1, SupplierName VARCHAR(100) DEFAULT '鲜果供应商', Proprietor INT DEFAULT 0, ProprietorId INT DEFAULT 1,
    UserId INT DEFAULT 1, UserName VARCHAR(50) DEFAULT 'store', OrderTypeId INT DEFAULT 0, OrderType VARCHAR(20) DEFAULT '普通订单',
    SourceName VARCHAR(20) DEFAULT 'APP', IsAlone INT DEFAULT 0, Status INT, PayStatus INT DEFAULT 0, PayTypeId INT,
    PayName VARCHAR(20) DEFAULT '', Payables DECIMAL(12, 2) DEFAULT 0, PaidMoney DECIMAL(12, 2) DEFAULT 0,
    PayableIntegral INT DEFAULT 0, DeductionIntegral INT DEFAULT 0, CouponDiscount DECIMAL(12, 2) DEFAULT 0,
    OrderDiscount DECIMAL(12, 2) DEFAULT 0, Freight DECIMAL(12, 2) DEFAULT 0, Taxes DECIMAL(12, 2) DEFAULT 0,
    DiscountDesc VARCHAR(200) DEFAULT '', BuyRemark VARCHAR(200) DEFAULT '', Credentials VARCHAR(500) DEFAULT '',
    AddTime TIMESTAMP, PayTime TIMESTAMP, CancelStatus INT DEFAULT -1, CancelReason VARCHAR(200) DEFAULT '',
    IsDelivery INT DEFAULT 0, RealName VARCHAR(50) DEFAULT '', Mobile VARCHAR(20) DEFAULT '', Province VARCHAR(30) DEFAULT '',
    City VARCHAR(30) DEFAULT '', Area VARCHAR(30) DEFAULT '', Address VARCHAR(200) DEFAULT '',
    InvoiceType VARCHAR(20) DEFAULT '', InvoiceTitle VARCHAR(100) DEFAULT '', InvoiceContent VARCHAR(100) DEFAULT '',
    InvoiceTaxNumber VARCHAR(30) DEFAULT '');
INSERT INTO Orders (Id, OddNumber, StoreId, Status, PayStatus, PayTypeId, PayName, CancelStatus, CancelReason, BuyRemark, AddTime) VALUES
    (1, 'PO20261201001', 1, 0, 0, 2, '在线支付', -1, '', '请上午送货', DATEADD(MINUTE, -30, CURRENT_TIMESTAMP)),
    (2, 'PO20261201002', 1, 4, 0, 2, '在线支付', -1, '', '', DATEADD(HOUR, -1, CURRENT_TIMESTAMP)),
    (3, 'PO20261201003', 1, 5, 1, 2, '在线支付', -1, '', '', DATEADD(HOUR, -3, CURRENT_TIMESTAMP)),
    (4, 'PO20261201004', 1, 6, 1, 3, '授信支付', -1, '', '', DATEADD(DAY, -1, CURRENT_TIMESTAMP)),
    (5, 'PO20261201005', 1, 7, 1, 2, '在线支付', -1, '', '发票随货', DATEADD(DAY, -5, CURRENT_TIMESTAMP)),
    (6, 'PO20261201006', 1, 8, 0, 2, '在线支付', 1, '重复下单', '', DATEADD(DAY, -3, CURRENT_TIMESTAMP)),
    (7, 'PO20261201007', 1, 10, 1, 2, '在线支付', -1, '', '', DATEADD(DAY, -2, CURRENT_TIMESTAMP)),
    (8, 'PO20261201008', 1, 4, 0, 1, '货到付款', 0, '商品选错了：规格应为5斤装', '', DATEADD(HOUR, -6, CURRENT_TIMESTAMP)),
    (9, 'PO20261201009', 1, 3, 3, 2, '在线支付', -1, '', '', DATEADD(HOUR, -10, CURRENT_TIMESTAMP)),
    (10, 'PO20261201010', 1, 4, 0, 4, '', -1, '', '', DATEADD(HOUR, -2, CURRENT_TIMESTAMP)),
    (11, 'PO20261201011', 1, 7, 1, 1, '货到付款', -1, '', '', DATEADD(DAY, -20, CURRENT_TIMESTAMP)),
    (12, 'PO20261201012', 2, 5, 1, 2, '在线支付', -1, '', '', DATEADD(HOUR, -4, CURRENT_TIMESTAMP)),
    (13, 'PO20261201013', 2, 5, 1, 2, '在线支付', -1, '', '', DATEADD(HOUR, -5, CURRENT_TIMESTAMP)),
    (14, 'PO20261201014', 2, 4, 2, 4, '转账汇款', -1, '', '', DATEADD(HOUR, -7, CURRENT_TIMESTAMP)),
    (15, 'PO20261201015', 2, 4, 0, 2, '在线支付', -1, '', '', DATEADD(MINUTE, -50, CURRENT_TIMESTAMP)),
    (16, 'PO20261201016', 2, 5, 1, 2, '在线支付', 0, '门店暂停营业', '', DATEADD(HOUR, -8, CURRENT_TIMESTAMP));
-- Orders 13-16 are store 2's (invisible to the account store) for the supplier's actions: 013 to ship (batch-managed
-- goods, ordered in 箱/包), 014 paid by transfer to the supplier itself and waiting to be booked (待入账), 015 unpaid (void,
-- adjust), 016 paid with a cancel request (audit).
UPDATE Orders SET Proprietor = 2, IsAlone = 1 WHERE Id = 14;
UPDATE Orders SET InvoiceType = '普通发票', InvoiceTitle = '城东便利店', InvoiceContent = '水果' WHERE Id IN (3, 5);
UPDATE Orders SET InvoiceType = '增值税专用发票', InvoiceTitle = '城西超市有限公司', InvoiceContent = '商品明细',
    InvoiceTaxNumber = '91330212MA2H8X7Q5K' WHERE Id = 12;
UPDATE Orders SET UserId = 4, UserName = '城西超市' WHERE StoreId = 2;
UPDATE Orders o SET (IsDelivery, RealName, Mobile, Province, City, Area, Address) = (SELECT 1, a.Name, a.Mobile, a.Province,
    a.City, a.Area, a.Address FROM StoreAddress a WHERE a.StoreId = o.StoreId ORDER BY a.Id LIMIT 1);
UPDATE Orders SET DiscountDesc = '满100减10<br />', OrderDiscount = 10, CouponDiscount = 5, Freight = 8, Taxes = 3 WHERE Id = 5;

CREATE TABLE OrderItem (Id INT AUTO_INCREMENT PRIMARY KEY, OrderId INT, FKId INT DEFAULT 1, FKFlag INT DEFAULT 1, GoodsId INT,
    ProductId INT, Name VARCHAR(200), OrderItemName VARCHAR(200), ProductName VARCHAR(200), GoodsName VARCHAR(200),
    GoodsCode VARCHAR(30), BarCode VARCHAR(30), SpecValue VARCHAR(50), Unit VARCHAR(10), Quantity INT,
    Price DECIMAL(10, 2), SalePrice DECIMAL(10, 2), ProductAmount DECIMAL(12, 2), Payables DECIMAL(12, 2),
    SalesIntegral INT DEFAULT 0, DeductionIntegral INT DEFAULT 0, PayableIntegral INT DEFAULT 0, IsGift INT DEFAULT 0,
    SippingQuantity INT DEFAULT 0, DefaultPic VARCHAR(200) DEFAULT '', AuxRate DECIMAL(10, 2) DEFAULT 1, AuxQty INT DEFAULT 0,
    AuxUnit VARCHAR(10) DEFAULT '');
INSERT INTO OrderItem (OrderId, GoodsId, Quantity) VALUES (1, 1, 2), (1, 4, 4), (2, 3, 2), (3, 1, 1), (3, 3, 1), (4, 2, 2),
    (5, 1, 3), (5, 4, 2), (6, 4, 2), (7, 1, 4), (7, 3, 2), (8, 2, 1), (9, 2, 1), (9, 4, 4), (10, 3, 4), (11, 4, 6), (12, 1, 1),
    (13, 1, 24), (13, 2, 6), (13, 4, 1), (14, 3, 2), (15, 4, 4), (16, 3, 1);
UPDATE OrderItem i SET (ProductId, Name, ProductName, BarCode, GoodsCode, SpecValue, Unit, Price) = (SELECT p.Id, p.ProductName,
    p.ProductName, g.BarCode, g.BarCode, g.SpecValue, p.Unit, g.Price FROM Goods g JOIN Product p ON p.Id = g.ProductId WHERE g.Id = i.GoodsId);
UPDATE OrderItem SET OrderItemName = Name || ' ' || SpecValue, GoodsName = Name || ' ' || SpecValue, SalePrice = Price,
    ProductAmount = Price * Quantity, Payables = Price * Quantity, SalesIntegral = Quantity * 2;
UPDATE OrderItem SET AuxQty = Quantity, AuxUnit = Unit;
-- PO20261201013: 2 箱 (24 个) and 1 包 (6 个) of 红富士苹果 (base unit 个, see ProductUnit below), a banana as a gift.
UPDATE OrderItem SET Unit = '个', AuxRate = 12, AuxQty = 2, AuxUnit = '箱', Price = 2.50 WHERE OrderId = 13 AND GoodsId = 1;
UPDATE OrderItem SET Unit = '个', AuxRate = 6, AuxQty = 1, AuxUnit = '包', Price = 4.60 WHERE OrderId = 13 AND GoodsId = 2;
UPDATE OrderItem SET IsGift = 1, Price = 0, SalesIntegral = 0 WHERE OrderId = 13 AND GoodsId = 4;
UPDATE OrderItem SET SalePrice = Price, ProductAmount = Price * Quantity, Payables = Price * Quantity WHERE OrderId = 13;
UPDATE OrderItem SET SippingQuantity = Quantity WHERE OrderId IN (4, 5, 11) OR (OrderId = 7 AND GoodsId = 1);

-- Payables = items + freight + taxes - discounts (then PO20261201005 is adjusted to 110.00); paid orders are paid in full.
UPDATE Orders o SET Payables = (SELECT SUM(Payables) FROM OrderItem i WHERE i.OrderId = o.Id) + Freight + Taxes - CouponDiscount - OrderDiscount;
CREATE TABLE OrderAdjust (Id INT AUTO_INCREMENT PRIMARY KEY, OrderId INT, OriginalAmount DECIMAL(12, 2), AdjustAmount DECIMAL(12, 2), Cause VARCHAR(200));
INSERT INTO OrderAdjust (OrderId, OriginalAmount, AdjustAmount, Cause) SELECT Id, Payables, 110.00, '老客户抹零' FROM Orders WHERE Id = 5;
UPDATE Orders SET Payables = 110.00 WHERE Id = 5;
UPDATE Orders SET PaidMoney = Payables, PayTime = DATEADD(MINUTE, 5, AddTime) WHERE PayStatus = 1;
UPDATE Orders SET PaidMoney = 50.00 WHERE Id = 9;

CREATE TABLE OrderPayment (Id INT AUTO_INCREMENT PRIMARY KEY, OrderId INT, Type INT, Money DECIMAL(12, 2), PayName VARCHAR(20),
    AddTime TIMESTAMP, Remark VARCHAR(200) DEFAULT '');
INSERT INTO OrderPayment (OrderId, Type, Money, PayName, AddTime, Remark) SELECT Id, 0, PaidMoney, PayName, PayTime, '订单付款'
    FROM Orders WHERE PayStatus = 1 ORDER BY Id;
INSERT INTO OrderPayment (OrderId, Type, Money, PayName, AddTime, Remark) VALUES
    (9, 0, 50.00, '在线支付', DATEADD(HOUR, -9, CURRENT_TIMESTAMP), '部分付款'),
    (6, 0, 25.00, '在线支付', DATEADD(MINUTE, -4310, CURRENT_TIMESTAMP), '订单付款'),
    (6, 1, 25.00, '在线支付', DATEADD(HOUR, -70, CURRENT_TIMESTAMP), '订单作废，原路退款');

CREATE TABLE OrderDeliver (Id INT AUTO_INCREMENT PRIMARY KEY, OrderId INT, LogisticsCompany VARCHAR(50), LogisticsNumber VARCHAR(50), AddTime TIMESTAMP);
INSERT INTO OrderDeliver (Id, OrderId, LogisticsCompany, LogisticsNumber, AddTime) VALUES
    (1, 4, '顺丰速运', 'SF1234567890', DATEADD(HOUR, -20, CURRENT_TIMESTAMP)),
    (2, 5, '中通快递', 'ZT7788990011', DATEADD(DAY, -4, CURRENT_TIMESTAMP)),
    (3, 7, '德邦物流', 'DB5566778899', DATEADD(DAY, -1, CURRENT_TIMESTAMP)),
    (4, 11, '自有车辆配送', 'PS20261111', DATEADD(DAY, -19, CURRENT_TIMESTAMP));
CREATE TABLE DeliverProduct (Id INT AUTO_INCREMENT PRIMARY KEY, DeliverId INT, ProductId INT, GoodsId INT, Name VARCHAR(200),
    BarCode VARCHAR(30), SpecValue VARCHAR(50), Quantity INT);
INSERT INTO DeliverProduct (DeliverId, ProductId, GoodsId, Name, BarCode, SpecValue, Quantity)
    SELECT d.Id, i.ProductId, i.GoodsId, i.Name, i.BarCode, i.SpecValue, i.SippingQuantity
    FROM OrderDeliver d JOIN OrderItem i ON i.OrderId = d.OrderId AND i.SippingQuantity > 0 ORDER BY d.Id, i.Id;
-- PO20261201007 (部分发货): its 4 boxes of 红富士苹果 5斤装 went out from two batches, the 砂糖橘 is still to ship.
CREATE TABLE DeliverBatch (Id INT AUTO_INCREMENT PRIMARY KEY, DeliverProductId INT, ProductId INT, GoodsId INT, BatchNumber VARCHAR(30), Quantity INT);
INSERT INTO DeliverBatch (DeliverProductId, ProductId, GoodsId, BatchNumber, Quantity)
    SELECT p.Id, p.ProductId, p.GoodsId, b.BatchNumber, b.Quantity FROM DeliverProduct p JOIN OrderDeliver d ON d.Id = p.DeliverId
    JOIN (VALUES ('B20261101', 3), ('B20261115', 1)) b(BatchNumber, Quantity) ON TRUE WHERE d.OrderId = 7 AND p.GoodsId = 1;

CREATE TABLE OrderLog (Id INT AUTO_INCREMENT PRIMARY KEY, OrderId INT, Content VARCHAR(500), Operator VARCHAR(50), AddTime TIMESTAMP);
INSERT INTO OrderLog (OrderId, Content, Operator, AddTime) SELECT Id, '创建订单', UserName, AddTime FROM Orders ORDER BY Id;
INSERT INTO OrderLog (OrderId, Content, Operator, AddTime) SELECT Id, '提交订单', UserName, DATEADD(MINUTE, 1, AddTime)
    FROM Orders WHERE Status > 0 ORDER BY Id;
INSERT INTO OrderLog (OrderId, Content, Operator, AddTime) SELECT p.OrderId, CASE p.Type WHEN 0 THEN '收款 ' ELSE '退款 ' END
    || CAST(p.Money AS VARCHAR) || ' 元（' || p.PayName || '）', o.UserName, p.AddTime FROM OrderPayment p JOIN Orders o ON o.Id = p.OrderId ORDER BY p.Id;
INSERT INTO OrderLog (OrderId, Content, Operator, AddTime) SELECT OrderId, '订单发货：' || LogisticsCompany || ' ' || LogisticsNumber,
    'supplier', AddTime FROM OrderDeliver ORDER BY Id;
INSERT INTO OrderLog (OrderId, Content, Operator, AddTime) VALUES
    (5, '确认收货', 'store', DATEADD(DAY, -3, CURRENT_TIMESTAMP)),
    (11, '确认收货', 'store', DATEADD(DAY, -18, CURRENT_TIMESTAMP)),
    (6, '申请取消订单：重复下单', 'store', DATEADD(MINUTE, -4300, CURRENT_TIMESTAMP)),
    (6, '同意取消，订单作废', 'supplier', DATEADD(HOUR, -70, CURRENT_TIMESTAMP)),
    (8, '申请取消订单：商品选错了：规格应为5斤装', 'store', DATEADD(HOUR, -5, CURRENT_TIMESTAMP)),
    (16, '申请取消订单：门店暂停营业', '城西超市', DATEADD(HOUR, -6, CURRENT_TIMESTAMP)),
    (5, '订单调价：110.70 调整为 110.00（老客户抹零）', 'supplier', DATEADD(MINUTE, 3, DATEADD(DAY, -5, CURRENT_TIMESTAMP)));

-- Supplier side (SaleApi). The supplier account's authorities (module, code): 订单处理 256 ship, 1024 cashier; 商品管理 1.
CREATE TABLE UserAuthority (Id INT AUTO_INCREMENT PRIMARY KEY, UserId INT, ModuleName VARCHAR(50), AuthCode VARCHAR(10));
INSERT INTO UserAuthority (UserId, ModuleName, AuthCode) VALUES (2, '订单处理', '256'), (2, '订单处理', '1024'), (2, '商品管理', '1');

-- Return / repair / exchange requests on the completed PO20261201005.
CREATE TABLE OrderRetreat (Id INT AUTO_INCREMENT PRIMARY KEY, OrderId INT, RetreatNumber VARCHAR(30), RetreatType VARCHAR(10),
    StatusName VARCHAR(20), ProductName VARCHAR(200), Quantity INT, Reason VARCHAR(200), AddTime TIMESTAMP);
INSERT INTO OrderRetreat (OrderId, RetreatNumber, RetreatType, StatusName, ProductName, Quantity, Reason, AddTime) VALUES
    (5, 'RT20261205001', '退货', '待审核', '红富士苹果 5斤装', 1, '部分苹果有磕碰', DATEADD(DAY, -2, CURRENT_TIMESTAMP)),
    (5, 'RT20261205002', '换货', '已完成', '香蕉 1把', 1, '香蕉熟过头', DATEADD(DAY, -1, CURRENT_TIMESTAMP));

-- Product 1 (红富士苹果) is batch-managed and sold in 个 (base unit), 箱 = 12 个 and 包 = 6 个; min sale unit 包, default 箱.
ALTER TABLE Product ADD COLUMN (IsOpenBatch INT DEFAULT 0, MinSaleUnitId INT DEFAULT 0, DefaultSaleUnitId INT DEFAULT 0);
CREATE TABLE Depot (Id INT PRIMARY KEY, SupplierId INT, Name VARCHAR(50));
INSERT INTO Depot VALUES (1, 1, '杭州总仓'), (2, 2, '默认仓库');
CREATE TABLE GoodsBatch (Id INT AUTO_INCREMENT PRIMARY KEY, ProductId INT, GoodsId INT, DepotId INT, BatchNumber VARCHAR(30), Stock INT);
INSERT INTO GoodsBatch (ProductId, GoodsId, DepotId, BatchNumber, Stock) VALUES (1, 1, 1, 'B20261101', 36), (1, 1, 1, 'B20261115', 12),
    (1, 1, 1, 'B20261120', 0), (1, 2, 1, 'B20261110', 18);
CREATE TABLE ProductUnit (Id INT AUTO_INCREMENT PRIMARY KEY, ProductId INT, Name VARCHAR(10), Translated INT);
INSERT INTO ProductUnit (ProductId, Name, Translated) VALUES (1, '箱', 12), (1, '包', 6);
UPDATE Product SET IsOpenBatch = 1, Unit = '个', MinSaleUnitId = (SELECT Id FROM ProductUnit WHERE Name = '包'),
    DefaultSaleUnitId = (SELECT Id FROM ProductUnit WHERE Name = '箱') WHERE Id = 1;

-- Rows above were given explicit Ids: new rows continue after them.
ALTER TABLE Orders ALTER COLUMN Id RESTART WITH (SELECT MAX(Id) + 1 FROM Orders);
ALTER TABLE OrderDeliver ALTER COLUMN Id RESTART WITH (SELECT MAX(Id) + 1 FROM OrderDeliver);

-- Group buys (GroupApi) of supplier 1. Store levels: store 1 is level 1, store 2 (account store2 / 123456) level 2. Product 2 gets a second
-- spec (goods 5) so that group 2 has two. Quantities are in the product's base unit; times are relative to the reset.
ALTER TABLE Store ADD COLUMN LevelId INT DEFAULT 1;
UPDATE Store SET LevelId = 2 WHERE Id = 2;
INSERT INTO Users VALUES (4, 'store2', '123456', FALSE, NULL, 2, NULL); -- store 2's account (the UserId of its orders)
ALTER TABLE Product ADD COLUMN IF NOT EXISTS Status INT DEFAULT 1;
ALTER TABLE Product ADD COLUMN IF NOT EXISTS Shelved INT DEFAULT 1;
INSERT INTO Goods VALUES (5, 2, '6901000000022', '10斤装', 46.00, 90);
CREATE TABLE GroupBuy (Id INT AUTO_INCREMENT PRIMARY KEY, SupplierId INT, ProductId INT, GroupType INT, PromotionTitle VARCHAR(100),
    Description VARCHAR(500), Remark VARCHAR(200) DEFAULT '', GroupQuantity INT, ActualQuantity INT, BuyMinQuantity INT DEFAULT 0,
    BuyMaxQuantity INT DEFAULT 0, BeginTime TIMESTAMP, EndTime TIMESTAMP, LevelIds VARCHAR(50) DEFAULT '', LimitOrders INT DEFAULT 0,
    Earnest DECIMAL(10, 2) DEFAULT 0, Status INT DEFAULT 1, AddTime TIMESTAMP);
INSERT INTO GroupBuy (Id, SupplierId, ProductId, GroupType, PromotionTitle, Description, GroupQuantity, ActualQuantity, BuyMinQuantity,
    BuyMaxQuantity, BeginTime, EndTime, LevelIds, LimitOrders, Earnest) VALUES
    (1, 1, 1, 2, '红富士苹果拼团', '烟台红富士，人越多越便宜', 50, 20, 2, 40, DATEADD(DAY, -1, CURRENT_TIMESTAMP), DATEADD(DAY, 3, CURRENT_TIMESTAMP), '', 0, 5.00),
    (2, 1, 2, 1, '砂糖橘多规格拼团', '各规格可同时拼', 100, 35, 0, 0, DATEADD(DAY, -2, CURRENT_TIMESTAMP), DATEADD(DAY, 5, CURRENT_TIMESTAMP), '', 1, 3.00),
    (3, 1, 3, 2, '香蕉拼团预告', '明日开团', 80, 0, 5, 0, DATEADD(DAY, 1, CURRENT_TIMESTAMP), DATEADD(DAY, 7, CURRENT_TIMESTAMP), '', 0, 2.00),
    (4, 1, 1, 2, '红富士苹果上期拼团', '已结束', 50, 60, 0, 0, DATEADD(DAY, -10, CURRENT_TIMESTAMP), DATEADD(DAY, -1, CURRENT_TIMESTAMP), '', 0, 5.00),
    (5, 1, 2, 2, '砂糖橘金牌门店专享', '仅限2级门店', 30, 10, 0, 0, DATEADD(DAY, -1, CURRENT_TIMESTAMP), DATEADD(DAY, 2, CURRENT_TIMESTAMP), '2', 0, 4.00);
UPDATE GroupBuy SET AddTime = DATEADD(HOUR, -Id, CURRENT_TIMESTAMP);
CREATE TABLE GroupItem (Id INT AUTO_INCREMENT PRIMARY KEY, GroupId INT, GoodsId INT, GroupStock INT);
INSERT INTO GroupItem (Id, GroupId, GoodsId, GroupStock) VALUES (1, 1, 1, 30), (2, 1, 2, 25), (3, 2, 3, 100), (4, 2, 5, 60),
    (5, 3, 4, 200), (6, 4, 1, 0), (7, 5, 3, 40);
CREATE TABLE GroupPriceRule (Id INT AUTO_INCREMENT PRIMARY KEY, GroupId INT, MinQuantity INT, MaxQuantity INT, Price DECIMAL(10, 2));
INSERT INTO GroupPriceRule (GroupId, MinQuantity, MaxQuantity, Price) VALUES (1, 10, 30, 26.00), (1, 30, 60, 24.00), (1, 60, 0, 22.00),
    (2, 10, 0, 21.00), (3, 20, 50, 11.00), (3, 50, 0, 10.00), (4, 10, 0, 25.00), (5, 5, 0, 20.00);
CREATE TABLE GroupPic (Id INT AUTO_INCREMENT PRIMARY KEY, GroupId INT, Pic VARCHAR(200));
INSERT INTO GroupPic (GroupId, Pic) VALUES (1, 'upload/g1.png'), (1, 'upload/g1-2.png'), (2, 'upload/g2.png'), (3, 'upload/g3.png'),
    (4, 'upload/g1.png'), (5, 'upload/g2.png');
CREATE TABLE GroupOrders (Id INT AUTO_INCREMENT PRIMARY KEY, OddNumber VARCHAR(30), GroupId INT, StoreId INT, UserId INT, TotalQuantity INT,
    GroupPrice DECIMAL(10, 2), TotalEarnest DECIMAL(12, 2), TotalPrice DECIMAL(12, 2), AddTime TIMESTAMP);
CREATE TABLE GroupOrderItem (Id INT AUTO_INCREMENT PRIMARY KEY, GroupOrderId INT, GroupItemId INT, GoodsId INT, Quantity INT,
    GroupPrice DECIMAL(10, 2), Earnest DECIMAL(10, 2));
ALTER TABLE GroupBuy ALTER COLUMN Id RESTART WITH (SELECT MAX(Id) + 1 FROM GroupBuy);
ALTER TABLE GroupItem ALTER COLUMN Id RESTART WITH (SELECT MAX(Id) + 1 FROM GroupItem);

-- Products, favourites and the cart (ProductApi). Supplier 1 gets products 4-23 (one goods each, goods 6-25, base unit 斤), so it has
-- 23 products (two pages of 20). Special ones: 4 奇异果 has a second spec (goods 26); 5 车厘子 is off the shelf; 6 榴莲 has no stock and
-- can't be ordered without (ZeroStockBuy 0: the app offers restock registration); 7 哈密瓜 has no stock but may be ordered (ZeroStockBuy 1),
-- by the 斤 or by the 箱 of 10 斤.
ALTER TABLE Product ADD COLUMN (ZeroStockBuy INT DEFAULT 0, BuyLowerLimit INT DEFAULT 0, BuyUpperLimit INT DEFAULT 0);
ALTER TABLE Goods ADD COLUMN (MinQuantity INT DEFAULT 1, MaxQuantity INT DEFAULT 0);
INSERT INTO Product (Id, SupplierId, ProductName, Unit, Price) SELECT X, 1, ARRAY['奇异果', '车厘子', '榴莲', '哈密瓜', '火龙果', '芒果',
    '菠萝', '西瓜', '葡萄', '草莓', '蓝莓', '柠檬', '山竹', '荔枝', '龙眼', '石榴', '柚子', '水蜜桃', '雪梨', '椰子'][X - 3], '斤', 5.80 + X
    FROM SYSTEM_RANGE(4, 23);
INSERT INTO Goods (Id, ProductId, BarCode, SpecValue, Price, Stock) SELECT X + 2, X, '6901000' || LPAD(X, 4, '0') || '1', '1斤', 5.80 + X,
    10 + 3 * X FROM SYSTEM_RANGE(4, 23);
INSERT INTO Goods (Id, ProductId, BarCode, SpecValue, Price, Stock) VALUES (26, 4, '69010000042', '3斤装', 26.00, 40);
UPDATE Product SET Shelved = 0 WHERE Id = 5;
UPDATE Goods SET Stock = 0 WHERE ProductId IN (6, 7);
UPDATE Product SET ZeroStockBuy = 1 WHERE Id = 7;
INSERT INTO ProductUnit (ProductId, Name, Translated) VALUES (7, '箱', 10);
UPDATE Product SET BuyUpperLimit = 100 WHERE Id = 2;
UPDATE Goods SET MaxQuantity = 100 WHERE ProductId = 2;
-- Quantity price tiers (base units) of goods 1 (红富士苹果 5斤装, in 个) and 3 (砂糖橘 5斤装).
CREATE TABLE GoodsPriceRule (Id INT AUTO_INCREMENT PRIMARY KEY, GoodsId INT, MinQuantity INT, Price DECIMAL(10, 2));
INSERT INTO GoodsPriceRule (GoodsId, MinQuantity, Price) VALUES (1, 1, 29.90), (1, 24, 28.50), (1, 120, 27.00), (3, 1, 25.00), (3, 10, 23.50);
ALTER TABLE Cart ADD COLUMN (AuxUnit VARCHAR(10) DEFAULT '', AuxQty INT DEFAULT 0, AuxRate DECIMAL(10, 2) DEFAULT 1,
    DiscountType INT DEFAULT 0, DiscountId INT DEFAULT 0, AddTime TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

-- Store 1's favourites: products 1-22 (two pages of 20), the newest first = product 1; store 2 likes product 1.
CREATE TABLE StoreFavorite (Id INT AUTO_INCREMENT PRIMARY KEY, StoreId INT, ProductId INT, AddTime TIMESTAMP);
INSERT INTO StoreFavorite (StoreId, ProductId, AddTime) SELECT 1, X, DATEADD(HOUR, -X, CURRENT_TIMESTAMP) FROM SYSTEM_RANGE(1, 22);
INSERT INTO StoreFavorite (StoreId, ProductId, AddTime) VALUES (2, 1, CURRENT_TIMESTAMP);

-- Activities shown as product tags: promotions, coupons, gifts, a running panic buy on 砂糖橘 and a running pre-sale of 香蕉.
CREATE TABLE Promotion (Id INT AUTO_INCREMENT PRIMARY KEY, FKId INT, Name VARCHAR(100), DiscountMode INT);
INSERT INTO Promotion (Id, FKId, Name, DiscountMode) VALUES (1, 1, '满100减10', 1), (2, 1, '第二件半价', 2);
CREATE TABLE PromotionProduct (Id INT AUTO_INCREMENT PRIMARY KEY, PromotionId INT, ProductId INT);
INSERT INTO PromotionProduct (PromotionId, ProductId) VALUES (1, 1), (2, 4);
CREATE TABLE Coupons (Id INT AUTO_INCREMENT PRIMARY KEY, FKId INT, ProductId INT, Name VARCHAR(100));
INSERT INTO Coupons (Id, FKId, ProductId, Name) VALUES (1, 1, 1, '满50减5元优惠券');
CREATE TABLE Gift (Id INT AUTO_INCREMENT PRIMARY KEY, ProductId INT, GoodsId INT, Name VARCHAR(100), Quantity INT);
INSERT INTO Gift (Id, ProductId, GoodsId, Name, Quantity) VALUES (1, 1, 1, '赠送环保袋', 1);
CREATE TABLE PanicBuy (Id INT AUTO_INCREMENT PRIMARY KEY, ProductId INT, FKId INT, Price DECIMAL(10, 2), BeginTime TIMESTAMP, EndTime TIMESTAMP);
INSERT INTO PanicBuy (Id, ProductId, FKId, Price, BeginTime, EndTime) VALUES
    (1, 2, 1, 19.90, DATEADD(HOUR, -2, CURRENT_TIMESTAMP), DATEADD(DAY, 2, CURRENT_TIMESTAMP));
CREATE TABLE PanicBuyGoods (Id INT AUTO_INCREMENT PRIMARY KEY, PanicBuyId INT, GoodsId INT, Price DECIMAL(10, 2), MinQuantity INT,
    MaxQuantity INT, Quantity INT, BuyQuantity INT);
INSERT INTO PanicBuyGoods (PanicBuyId, GoodsId, Price, MinQuantity, MaxQuantity, Quantity, BuyQuantity) VALUES (1, 3, 19.90, 1, 5, 100, 10);
CREATE TABLE PreSale (Id INT AUTO_INCREMENT PRIMARY KEY, ProductId INT, FKId INT, Price DECIMAL(10, 2), BeginTime TIMESTAMP,
    EndTime TIMESTAMP, ProductName VARCHAR(200), DefaultPic VARCHAR(200) DEFAULT '');
INSERT INTO PreSale (Id, ProductId, FKId, Price, BeginTime, EndTime, ProductName) VALUES
    (1, 3, 1, 9.90, DATEADD(DAY, -1, CURRENT_TIMESTAMP), DATEADD(DAY, 6, CURRENT_TIMESTAMP), '香蕉');

-- Restock registration: the codes sent (no SMS here) and the registrations.
CREATE TABLE ScantyCode (Id INT AUTO_INCREMENT PRIMARY KEY, Mobile VARCHAR(20), Code VARCHAR(10), AddTime TIMESTAMP);
CREATE TABLE Scanty (Id INT AUTO_INCREMENT PRIMARY KEY, StoreId INT, ProductId INT, GoodsId INT, Mobile VARCHAR(20), AddTime TIMESTAMP);
ALTER TABLE Promotion ALTER COLUMN Id RESTART WITH (SELECT MAX(Id) + 1 FROM Promotion);
ALTER TABLE Coupons ALTER COLUMN Id RESTART WITH (SELECT MAX(Id) + 1 FROM Coupons);
ALTER TABLE Gift ALTER COLUMN Id RESTART WITH (SELECT MAX(Id) + 1 FROM Gift);
ALTER TABLE PanicBuy ALTER COLUMN Id RESTART WITH (SELECT MAX(Id) + 1 FROM PanicBuy);
ALTER TABLE PreSale ALTER COLUMN Id RESTART WITH (SELECT MAX(Id) + 1 FROM PreSale);

-- Cart, coupons and settlement (CartApi). Promotion ladders: 1 (红富士苹果) 满50减5 / 满100减10 once, 2 (奇异果) 2 件起 75 折.
-- Supplier 3 sells 东北大米 (product 24, goods 27) at a store tier price of 56.00. Store 1's cart keeps 5 in all: goods 1 × 2
-- (promotion 1, tier prices, gift 1), goods 3 × 1 (tier prices), goods 7 × 1 (车厘子, off the shelf), goods 27 × 1 (supplier 3).
ALTER TABLE Promotion ADD COLUMN DiscountCalcType INT DEFAULT 0;
UPDATE Promotion SET Name = '满50减5，满100减10' WHERE Id = 1;
UPDATE Promotion SET Name = '2件起75折', DiscountMode = 5 WHERE Id = 2;
CREATE TABLE PromotionLadder (Id INT AUTO_INCREMENT PRIMARY KEY, PromotionId INT, MinimumValue DECIMAL(10, 2), DiscountValue DECIMAL(10, 2));
INSERT INTO PromotionLadder (PromotionId, MinimumValue, DiscountValue) VALUES (1, 50, 5), (1, 100, 10), (2, 2, 0.75);
INSERT INTO Supplier VALUES (3, '优选粮油供应商');
INSERT INTO Product (Id, SupplierId, ProductName, Unit, Price) VALUES (24, 3, '东北大米', '袋', 59.00);
INSERT INTO Goods (Id, ProductId, BarCode, SpecValue, Price, Stock) VALUES (27, 24, '6902000000241', '10kg', 59.00, 50);
INSERT INTO GoodsPriceRule (GoodsId, MinQuantity, Price) VALUES (27, 1, 56.00), (27, 5, 54.00);
ALTER TABLE Cart ADD COLUMN IsChecked INT DEFAULT 1;
UPDATE Cart SET Num = 1 WHERE StoreId = 1 AND GoodsId = 3;
INSERT INTO Cart (StoreId, ProductId, GoodsId, FKId, Num) VALUES (1, 5, 7, 1, 1), (1, 24, 27, 3, 1);
-- Suppliers' coupons (DiscountRate 9 = 打9折); store 1 has claimed 1, 2, 3, 5 and used 7 on PO20261201005.
CREATE TABLE SellerCoupon (Id INT AUTO_INCREMENT PRIMARY KEY, FKId INT, Name VARCHAR(100), DiscountMode INT, BaseAmount INT,
    DiscountValue DECIMAL(10, 2) DEFAULT 0, DiscountRate DECIMAL(4, 1) DEFAULT 0);
INSERT INTO SellerCoupon (Id, FKId, Name, DiscountMode, BaseAmount, DiscountValue, DiscountRate) VALUES (1, 1, '满50减5元', 1, 50, 5, 0),
    (2, 1, '满100打9折', 2, 100, 0, 9), (3, 1, '满3件减6元', 4, 3, 6, 0), (4, 1, '满2件打95折', 5, 2, 0, 9.5),
    (5, 3, '满50打9折', 2, 50, 0, 9), (6, 3, '满100减10元', 1, 100, 10, 0), (7, 1, '满20减2元', 1, 20, 2, 0);
CREATE TABLE StoreCoupon (Id INT AUTO_INCREMENT PRIMARY KEY, CouponId INT, StoreId INT, OrderId INT);
INSERT INTO StoreCoupon (CouponId, StoreId, OrderId) VALUES (1, 1, NULL), (2, 1, NULL), (3, 1, NULL), (5, 1, NULL), (7, 1, 5);
ALTER TABLE SellerCoupon ALTER COLUMN Id RESTART WITH (SELECT MAX(Id) + 1 FROM SellerCoupon);
-- Customers (StoreApi): store types and levels, the stores' details and accounts, supplier 1's customers
-- (stores 1-5; 城南水果店 and 开发区食堂 disabled). Store 6 is no customer of supplier 1.
CREATE TABLE StoreType (Id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(50));
INSERT INTO StoreType (Id, Name) VALUES (1, '便利店'), (2, '超市'), (3, '餐饮');
CREATE TABLE StoreLevel (Id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(50));
INSERT INTO StoreLevel (Id, Name) VALUES (1, '普通客户'), (2, 'VIP客户'), (3, '批发客户');
ALTER TABLE Store ADD COLUMN (TypeId INT DEFAULT 1, Status INT DEFAULT 1, IsInvoice INT DEFAULT 0, Tel VARCHAR(20) DEFAULT '',
    Province VARCHAR(30) DEFAULT '', City VARCHAR(30) DEFAULT '', Area VARCHAR(30) DEFAULT '', Address VARCHAR(200) DEFAULT '',
    SN VARCHAR(30) DEFAULT '', AddTime TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
UPDATE Store s SET (Tel, Province, City, Area, Address) = (SELECT a.Mobile, a.Province, a.City, a.Area, a.Address
    FROM StoreAddress a WHERE a.StoreId = s.Id ORDER BY a.Id LIMIT 1);
UPDATE Store SET TypeId = 2, IsInvoice = 1 WHERE Id = 2;
INSERT INTO Store (Id, ShopName, LevelId, TypeId, Status, Tel, Province, City, Area, Address) VALUES
    (3, '城南水果店', 1, 1, 0, '13700000003', '浙江省', '杭州市', '上城区', '解放路20号'),
    (4, '城北餐馆', 3, 3, 1, '13700000004', '浙江省', '杭州市', '拱墅区', '湖墅南路9号'),
    (5, '开发区食堂', 1, 3, 0, '13700000005', '浙江省', '杭州市', '钱塘区', '学源街1号'),
    (6, '外地商行', 1, 2, 1, '13700000006', '江苏省', '苏州市', '姑苏区', '人民路3号');
UPDATE Store SET SN = 'MD' || LPAD(Id, 4, '0'), AddTime = DATEADD(DAY, -Id, CURRENT_TIMESTAMP);
INSERT INTO Users VALUES (21, '13700000003', '123456', FALSE, NULL, 3, NULL), (22, '13700000004', '123456', FALSE, NULL, 4, NULL),
    (23, '13700000005', '123456', FALSE, NULL, 5, NULL), (24, '13700000006', '123456', FALSE, NULL, 6, NULL);
CREATE TABLE SupplierCustomer (Id INT AUTO_INCREMENT PRIMARY KEY, SupplierId INT, StoreId INT);
INSERT INTO SupplierCustomer (SupplierId, StoreId) VALUES (1, 1), (1, 2), (1, 3), (1, 4), (1, 5);
