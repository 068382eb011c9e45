/*
 * Shows one group-buy product and lets the user pick specs, units and quantities before placing a
 * group order. The product arrives through the intent. Loading starts in initData, which asks the
 * presenter for detail data. The presenter answers through getGroupProductData, which stores
 * pictures, units and price rules, works out the current and next price tier, and asks for the
 * goods list. getGroupGoodsData then sets up the spec grid, the quantity counter and the unit
 * buttons. The fields mGroupProduct, mSelectGoods, mAuxiliaryUnits and mGroupPriceRules are shared
 * between these callbacks and the click handlers, and each reload overwrites them. The buy button
 * label depends on the group status, the login state, the purchase permission and a limit query
 * that the presenter answers through getGroupIsLimit.
 */
package com.example.ecrbtb.mvp.group_list;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ToxicBakery.viewpager.transforms.ZoomOutTranformer;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.example.ecrbtb.BaseActivity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.R;
import com.example.ecrbtb.config.Constants;
import com.example.ecrbtb.event.GroupOrderSubmitSuccessEvent;
import com.example.ecrbtb.event.LoginStatusEvent;
import com.example.ecrbtb.event.UpdateGroupSuccessEvent;
import com.example.ecrbtb.listener.IChangeCoutCallback;
import com.example.ecrbtb.mvp.category.bean.AuxiliaryUnit;
import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.detail.holder.NetworkImageHolderView;
import com.example.ecrbtb.mvp.group_list.adapter.GroupGoodsAdapter;
import com.example.ecrbtb.mvp.group_list.adapter.GroupParamPagerAdapter;
import com.example.ecrbtb.mvp.group_list.adapter.GroupRulesAdapter;
import com.example.ecrbtb.mvp.group_list.bean.GroupDetailResponse;
import com.example.ecrbtb.mvp.group_list.bean.GroupGoods;
import com.example.ecrbtb.mvp.group_list.bean.GroupOrder;
import com.example.ecrbtb.mvp.group_list.bean.GroupPriceRule;
import com.example.ecrbtb.mvp.group_list.bean.GroupProduct;
import com.example.ecrbtb.mvp.group_list.event.GroupProductParameterEvent;
import com.example.ecrbtb.mvp.group_list.presenter.GroupDetailPresenter;
import com.example.ecrbtb.mvp.group_list.view.IGroupDetailView;
import com.example.ecrbtb.mvp.login.LoginActivity;
import com.example.ecrbtb.mvp.login.bean.WebSite;
import com.example.ecrbtb.mvp.product_list.ProductListActivity;
import com.example.ecrbtb.utils.CommonUtils;
import com.example.ecrbtb.utils.DateUtils;
import com.example.ecrbtb.utils.MoneyUtil;
import com.example.ecrbtb.utils.StringUtils;
import com.example.ecrbtb.widget.CountDownView;
import com.example.ecrbtb.widget.CounterView;
import com.example.ecrbtb.widget.CustomViewPager;
import com.example.ecrbtb.widget.FlowLinearlayout;
import com.example.ecrbtb.widget.NonScrollGridView;
import com.nordenia.tint.SystemBarTintManager;
import com.lnyp.imgbrowse.ImageBrowseActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拼团详情
 */

public class GroupDetailActivity extends BaseActivity implements IGroupDetailView {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.banner)
    ConvenientBanner mBanner;
    @InjectView(R.id.tv_name)
    TextView mTvName;
    @InjectView(R.id.tv_group)
    TextView mTvGroup;//套餐
    @InjectView(R.id.tv_start_time)
    TextView mTvStartTime;//开拼时间
    @InjectView(R.id.tv_earnest)
    TextView mTvEarnest;//成团保证金
    @InjectView(R.id.tv_price)
    TextView mTvPrice;//零售价
    @InjectView(R.id.tv_group_price)
    TextView mTvGroupPrice;//拼团价
    @InjectView(R.id.tv_min_quantity)
    TextView mTvMinQuantity;//最小成团件数
    @InjectView(R.id.tv_group_info)
    TextView mTvGroupInfo;//拼团优惠信息
    @InjectView(R.id.layout_rv_rules)
    RelativeLayout mLayoutRvRules;//拼团规则recyclerview 容器
    @InjectView(R.id.rv_rules)
    RecyclerView mRvRules;//规则列表
    @InjectView(R.id.layout_rv_spec)
    LinearLayout mLayoutRvSpec;
    @InjectView(R.id.layout_grid_rules)
    LinearLayout mLayoutGridRules;
    @InjectView(R.id.tv_spec)
    TextView mTvSpec;//选择规格
    @InjectView(R.id.rv_spec)
    RecyclerView mRvSpec;//规格列表
    @InjectView(R.id.grid_rules)
    NonScrollGridView mGridGoodsRules;//多规格列表
    @InjectView(R.id.goods_quantity)
    CounterView mCvGoodsQuantity;//数量选择
    @InjectView(R.id.tv_unstock)
    TextView mTvUnStok;
    @InjectView(R.id.layout_unit_box)
    LinearLayout mLayoutUnitBox;
    @InjectView(R.id.layout_unit)
    FlowLinearlayout mFlowLayoutUnit;
    @InjectView(R.id.tv_unitPrice)
    TextView mTvUnitPrice;
    @InjectView(R.id.tv_goods_stock)
    TextView mTvGoodsStok;
    @InjectView(R.id.tv_min_batch)
    TextView mTvMinBatch;//最小起批量
    @InjectView(R.id.tv_unit_convert)
    TextView mTvUnitConvert;//单位换算
    @InjectView(R.id.net_scroll)
    NestedScrollView mNestedScrollView;
    @InjectView(R.id.tv_supplier_name)
    TextView mTvSupplierName;//拼团供应商
    @InjectView(R.id.tv_settletype)
    TextView mTvSettleType;
    @InjectView(R.id.param_tab)
    TabLayout mTabParam;//参数列表和商品列表的标题
    @InjectView(R.id.param_viewpager)
    CustomViewPager mViewPagerParam;//参数列表和商品列表的切换
    @InjectView(R.id.tv_more_group)
    TextView mTvMoreGroup;//查看更多拼团
    @InjectView(R.id.tv_share)
    TextView mTvShare;//分享
    @InjectView(R.id.tv_alone_buy)
    TextView mTvAloneBuy;//单独购买
    @InjectView(R.id.tv_group_buy)
    TextView mTvGroupBuy;//拼团购买
    /**
     * Adapter for the price-tier strip. It is created empty in initView and receives rules in
     * getGroupProductData.
     */
    private GroupRulesAdapter mRulesAdapter;
    /**
     * Adapter for the spec list shown when GroupType is 1. The order button collects every row of
     * this adapter.
     */
    private GroupGoodsAdapter mGoodsAdapter;
    /**
     * The current countdown timer. It is replaced on each startCountDown and cancelled before
     * replacement and in onDestroy.
     */
    private CountDownView countDownView;
    private GroupDetailPresenter mPresenter;
    /**
     * Backs the spec grid used when GroupType is not 1. It reads mGroupGoods directly, so it shows
     * whatever list that field holds at the moment it is redrawn.
     */
    private BaseAdapter mAdapter;//多商品规格列表
    /**
     * Replaced in full by each getGroupGoodsData call.
     */
    private List<GroupGoods> mGroupGoods;
    private List<AuxiliaryUnit> mAuxiliaryUnits;//可选计量单位
    private List<GroupPriceRule> mGroupPriceRules;//拼团价格规则
    /**
     * Chosen by the presenter from mAuxiliaryUnits. initGoodsQuantity uses it when the selected
     * goods have no unit.
     */
    private AuxiliaryUnit defaultAuxiliaryUnit;//默认选择计量单位
    private GroupProduct mGroupProduct;
    private Product mProduct;
    /**
     * The spec picked in grid mode. It also decides which GroupItemId initDetailData requests, so
     * a selection made by the user survives reloads.
     */
    public GroupGoods mSelectGoods;
    private WebSite webSite;
    /**
     * True only when the banner has more than one image, so onRestart resumes autoplay only in
     * that case.
     */
    private boolean isBannerTurning;//轮播图是否自动翻页

    /**
     * Builds every adapter and listener with empty data. The data is filled in later by the
     * presenter callbacks. The closing initProductView call does nothing while mGroupProduct is
     * still null.
     */
    @Override
    protected void initView(ViewDataBinding bind) {
        webSite = MyApplication.getInstance().getWebSite();
        ViewCompat.setTransitionName(mBanner, getString(R.string.transition_image));
        ViewCompat.setTransitionName(mTvName, getString(R.string.transition_text));
        initImageLoader();
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });
        //拼团规则
        mRulesAdapter = new GroupRulesAdapter(mContext, R.layout.item_group_rules, R.layout.item_group_rules, mGroupPriceRules = new ArrayList<GroupPriceRule>());
        mRulesAdapter.setLayoutType(1);
        mRvRules.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRulesAdapter.openLoadAnimation(1);
        mRulesAdapter.onAttachedToRecyclerView(mRvRules);
        mRulesAdapter.isFirstOnly(false);
        mRulesAdapter.setGroupProduct(mGroupProduct);
        mRvRules.setAdapter(mRulesAdapter);
        mTabParam.addTab(mTabParam.newTab());
        mTabParam.addTab(mTabParam.newTab());
        mViewPagerParam.setAdapter(new GroupParamPagerAdapter(getSupportFragmentManager(), mGroupProduct));
        // A limit of 2 keeps the pages next to the current one alive, so the pages are not rebuilt
        // when the user switches tabs.
        mViewPagerParam.setOffscreenPageLimit(2);
        mViewPagerParam.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Requests a new measure and layout pass whenever the selected page changes, so
                // the pager's size can follow the page now shown.
                mViewPagerParam.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //规格的recyclerview
        mRvSpec.setLayoutManager(new LinearLayoutManager(this));
        mRvSpec.setAdapter(mGoodsAdapter = new GroupGoodsAdapter(this, R.layout.item_detail_rules, new ArrayList<GroupGoods>()));
        mGoodsAdapter.setGroupProduct(mGroupProduct);
        //多规格的GridView
        mGridGoodsRules.setAdapter(mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mGroupGoods != null ? mGroupGoods.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return mGroupGoods != null ? mGroupGoods.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A fresh item is inflated on every call and convertView is ignored. The button's
                // look therefore comes only from groupGoods.IsChecked: the highlight colour and
                // background when checked, the plain ones otherwise.
                final GroupGoods groupGoods = mGroupGoods.get(position);
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_paymodel, parent, false);
                final Button payModelBtn = (Button) convertView.findViewById(R.id.btn_paymodel);
                payModelBtn.setText(groupGoods.SpecValue);
                if (groupGoods.IsChecked) {
                    payModelBtn.setTextColor(Color.parseColor("#ff4242"));
                    payModelBtn.setBackgroundResource(R.mipmap.ic_button_click_bg);
                } else {
                    payModelBtn.setTextColor(Color.parseColor("#393939"));
                    payModelBtn.setBackgroundResource(R.mipmap.ic_button_bg);
                }
                payModelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a spec makes it the single checked item and reloads the detail
                        // for that spec.
                        switchGroupGoods(mGroupGoods, position);
                    }
                });
                return convertView;
            }
        });
        mTabParam.setupWithViewPager(mViewPagerParam);
        // setFlags replaces every paint flag at once, so anti-aliasing is set again together with
        // strike-through for the retail price.
        mTvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        initProductView();
    }

    /**
     * Fills the header, prices, group info, layout mode and buy button from mGroupProduct. It does
     * nothing when there is no product yet. It reads NowPrice, ToNextQuantity and NextPrice, so
     * getNowPriceByGroupProduct has to run before it for those values to be current.
     */
    private void initProductView() {
        if (mGroupProduct != null) {
            mToolbar.setTitle(mGroupProduct.ProductName);
            // The name and promotion title are joined into one string. The whole string gets the
            // base colour, and then the title part is recoloured. For example, ProductName "Tea"
            // and PromotionTitle "Sale" give 7 characters, all grey, and then characters 3 to 7 in
            // red.
            SpannableString productNameSpan = new SpannableString(mGroupProduct.ProductName + (!StringUtils.isEmpty(mGroupProduct.PromotionTitle) ? mGroupProduct.PromotionTitle : ""));
            if (productNameSpan != null && productNameSpan.length() > 0) {
                productNameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, productNameSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!StringUtils.isEmpty(mGroupProduct.PromotionTitle)) {
                    productNameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4242")), !StringUtils.isEmpty(mGroupProduct.ProductName) ? mGroupProduct.ProductName.length() : 0, productNameSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            mTvName.setText(productNameSpan);
            mTvEarnest.setText("¥" + MoneyUtil.convertMoneyFormat(mGroupProduct.Earnest));
            mTvPrice.setText("¥" + MoneyUtil.convertMoneyFormat(mGroupProduct.SalesPrice));
            mTvGroupPrice.setText("¥" + MoneyUtil.convertMoneyFormat(mGroupProduct.NowPrice));
            // Shows the quantity needed to form the group, in the product's unit. "件" is used when
            // Unit is empty, as everywhere else in this class.
            mTvMinQuantity.setText("（" + mGroupProduct.GroupQuantity + (StringUtils.isEmpty(mGroupProduct.Unit) ? "件" : mGroupProduct.Unit) + "成团）");
            // A status above 0 (1 or more) starts a countdown toward the begin or end time. Status
            // 0 only shows the server's status text, if there is any.
            if (mGroupProduct.GroupStatus > 0) {
                startCountDown();//开始倒计时
            } else if (!StringUtils.isEmpty(mGroupProduct.StatusContent)) {
                mTvStartTime.setText(mGroupProduct.StatusContent); //设置状态文字
            }
            // The info line always starts with the quantity joined so far. Once GroupQuantity is
            // reached, it adds either the quantity still needed for the next tier and that tier's
            // price, or the current price when no higher tier exists. Before that, it adds the
            // quantity still needed and the price to expect. For example, 12 joined, 10 needed and
            // 8 more to the next tier gives "joined 12, 8 more and the price falls to ¥NextPrice".
            StringBuffer grouInfoBuffer = new StringBuffer("已拼" + mGroupProduct.ActualQuantity + (StringUtils.isEmpty(mGroupProduct.Unit) ? "件" : mGroupProduct.Unit));
            if (mGroupProduct.ActualQuantity >= mGroupProduct.GroupQuantity) {
                if (mGroupProduct.ToNextQuantity > 0) {
                    grouInfoBuffer.append("，再拼" + mGroupProduct.ToNextQuantity + (StringUtils.isEmpty(mGroupProduct.Unit) ? "件" : mGroupProduct.Unit) + "，价格降至¥" + MoneyUtil.convertMoneyFormat(mGroupProduct.NextPrice));
                } else {
                    grouInfoBuffer.append("，当前拼团价¥" + MoneyUtil.convertMoneyFormat(mGroupProduct.NowPrice));
                }
            } else {
                grouInfoBuffer.append("，再拼" + mGroupProduct.ToNextQuantity + (StringUtils.isEmpty(mGroupProduct.Unit) ? "件" : mGroupProduct.Unit) + "，享受拼团价¥" + MoneyUtil.convertMoneyFormat(mGroupProduct.NextPrice));
            }
            SpannableString grouInfoSpan = new SpannableString(grouInfoBuffer);
            grouInfoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, grouInfoBuffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 高亮货币符号和数字
            Pattern p = Pattern.compile("(\u00a5)|([0-9]\\d*\\.?\\d*)|(0\\.\\d*[0-9])");
            Matcher m = p.matcher(grouInfoBuffer);
            int fromIndex = 0;
            while (m.find()) {
                String group = m.group();
                int thisIndex = grouInfoBuffer.indexOf(group, fromIndex);
                fromIndex = thisIndex + group.length();
                grouInfoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4242")), thisIndex, fromIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTvGroupInfo.setText(grouInfoSpan);//拼团信息
            // GroupType 1 lists every spec in the recycler view. Any other type shows the
            // single-choice grid and the unit selector instead.
            if (mGroupProduct.GroupType == 1) {
                mLayoutRvSpec.setVisibility(View.VISIBLE);
                mLayoutGridRules.setVisibility(View.GONE);
                mLayoutUnitBox.setVisibility(View.GONE);
            } else {
                mLayoutGridRules.setVisibility(View.VISIBLE);
                mLayoutUnitBox.setVisibility(View.VISIBLE);
                mLayoutRvSpec.setVisibility(View.GONE);
            }
            // A minimum buy quantity of 0 or less is shown as 1.
            mTvMinBatch.setText((mGroupProduct.BuyMinQuantity > 0 ? mGroupProduct.BuyMinQuantity : 1) + (StringUtils.isEmpty(mGroupProduct.Unit) ? "件" : mGroupProduct.Unit));//最小增量
            // The conversion line is shown only when more than one unit exists. With one unit or
            // none there is nothing to convert, so the text is cleared.
            if (mAuxiliaryUnits != null && mAuxiliaryUnits.size() > 1) {
                String unitConversion = CommonUtils.getUnitConversion(mAuxiliaryUnits, StringUtils.isEmpty(mGroupProduct.Unit) ? "件" : mGroupProduct.Unit);
                mTvUnitConvert.setText("单位换算：" + unitConversion);
            } else {
                mTvUnitConvert.setText("");
            }
            initPayStatus();
        }
    }

    /**
     * Status 0 means the group has ended and status 1 means it is about to start. Both keep the
     * button clickable so onClick can explain the state in a toast. For an active group, a user
     * who is not logged in gets a login label. A user without purchase rights gets a greyed button
     * that cannot be clicked. Otherwise the presenter is asked about the purchase limit, and its
     * answer comes back through getGroupIsLimit.
     */
    private void initPayStatus() {
        if (mGroupProduct.GroupStatus == 0) {
            mTvGroupBuy.setText("已结束");
            mTvGroupBuy.setTextColor(getResources().getColor(R.color.text_gray));
            mTvGroupBuy.setBackgroundColor(getResources().getColor(R.color.text_gray_bg));
            mTvGroupBuy.setClickable(true);
        } else if (mGroupProduct.GroupStatus == 1) {
            mTvGroupBuy.setText("即将开始");
            mTvGroupBuy.setTextColor(getResources().getColor(R.color.white));
            mTvGroupBuy.setBackgroundColor(getResources().getColor(R.color.text_red));
            mTvGroupBuy.setClickable(true);
        } else {
            //活动在售中
            if (!mPresenter.isLogin()) {
                mTvGroupBuy.setText(getString(R.string.not_login));
                mTvGroupBuy.setTextColor(getResources().getColor(R.color.white));
                mTvGroupBuy.setBackgroundColor(getResources().getColor(R.color.text_red));
                mTvGroupBuy.setClickable(true);
            } else if (!mPresenter.isCanBuy(mGroupProduct)) {
                mTvGroupBuy.setText(getString(R.string.no_authority_purchase));
                mTvGroupBuy.setTextColor(getResources().getColor(R.color.text_gray));
                mTvGroupBuy.setBackgroundColor(getResources().getColor(R.color.text_gray_bg));
                mTvGroupBuy.setClickable(false);
            } else {
                //请求是否满足限购数量
                mPresenter.isLimit(mGroupProduct);
            }
        }
    }

    /**
     * Sets the buy button from the presenter's limit answer. At the limit, the button is greyed
     * and cannot be clicked. Otherwise it becomes the red one-tap group-buy button.
     */
    private void initGroupStatus(boolean isLimit) {
        if (isLimit) {
            mTvGroupBuy.setText(getString(R.string.amount_of_purchase));
            mTvGroupBuy.setTextColor(getResources().getColor(R.color.text_gray));
            mTvGroupBuy.setBackgroundColor(getResources().getColor(R.color.text_gray_bg));
            mTvGroupBuy.setClickable(false);
        } else {
            mTvGroupBuy.setText("一键拼团");
            mTvGroupBuy.setTextColor(getResources().getColor(R.color.white));
            mTvGroupBuy.setBackgroundColor(getResources().getColor(R.color.text_red));
            mTvGroupBuy.setClickable(true);
        }
    }

    /**
     * Sets up the quantity counter for mSelectGoods, which must not be null. When the goods have
     * no unit, the default auxiliary unit is used if its ratio differs from the current Radix.
     * Otherwise the product's base unit is used. Every value the counter gets is worked out here
     * from the product and the stock.
     */
    private void initGoodsQuantity() {
        if (StringUtils.isEmpty(mSelectGoods.Unit)) {
            if (defaultAuxiliaryUnit != null && mSelectGoods.Radix != defaultAuxiliaryUnit.Translated) {
                mSelectGoods.Radix = defaultAuxiliaryUnit.Translated;
                mSelectGoods.Unit = defaultAuxiliaryUnit.Name;
            } else {
                mSelectGoods.Unit = mGroupProduct != null ? mGroupProduct.Unit : "件";
            }
        }
        // For example, BuyMinQuantity 0 gives min 1. With GroupStock 30, BuyMaxQuantity 50 gives
        // max 30, because 50 is not below the stock, while BuyMaxQuantity 20 gives max 20. A Radix
        // of 0 or less becomes 1.
        int min = (mGroupProduct != null && mGroupProduct.BuyMinQuantity > 0) ? mGroupProduct.BuyMinQuantity : 1;
        int max = (mGroupProduct != null && mGroupProduct.BuyMaxQuantity > 0 && mGroupProduct.BuyMaxQuantity < mSelectGoods.GroupStock) ? mGroupProduct.BuyMaxQuantity : (int) mSelectGoods.GroupStock;
        int radix = mSelectGoods.Radix > 0 ? mSelectGoods.Radix : 1;
        mCvGoodsQuantity.setMinValue(0);
        mCvGoodsQuantity.setBatchNumber(min);//起批量
        mCvGoodsQuantity.setMaxValue(max);
        mCvGoodsQuantity.setRadixValue(radix);
        mCvGoodsQuantity.setUnit(mSelectGoods.Unit);
        mCvGoodsQuantity.setBaseUnit(mGroupProduct != null ? mGroupProduct.Unit : "件");
        mCvGoodsQuantity.setAuxiliaryUnits(mAuxiliaryUnits);
        // The counter reports each change back into mSelectGoods. The order button later reads
        // GoodsNumber and Radix from there.
        mCvGoodsQuantity.setCallback(new IChangeCoutCallback() {
            @Override
            public void changeCount(String unit, int num, int radix) {
                mSelectGoods.Radix = radix;
                mSelectGoods.GoodsNumber = num;
            }

            @Override
            public String getUnitPrice(int count, int radix) {
                return null;
            }

            @Override
            public boolean checkCanChange() {
                return true;
            }
        });
        mTvGoodsStok.setText("库存:" + mSelectGoods.GroupStock + (StringUtils.isEmpty(mGroupProduct.Unit) ? "件" : mGroupProduct.Unit));
        // The counter is shown only when the stock covers at least the minimum batch. For example,
        // stock 3 with min 5 shows the out-of-stock label and resets the count to 0.
        if (mSelectGoods.GroupStock > 0 && (min <= 0 || mSelectGoods.GroupStock >= min)) {
            mCvGoodsQuantity.setVisibility(View.VISIBLE);
            mTvUnStok.setVisibility(View.GONE);
            mCvGoodsQuantity.setCountValue(mSelectGoods != null ? mSelectGoods.GoodsNumber : 0);
        } else {
            mTvUnStok.setVisibility(View.VISIBLE);
            mCvGoodsQuantity.setVisibility(View.GONE);
            mCvGoodsQuantity.setCountValue(0);
        }
    }

    /**
     * Rebuilds the unit buttons from mAuxiliaryUnits every time it is called. The unit whose
     * Translated ratio equals mSelectGoods.Radix is marked as selected and its name is pushed to
     * the counter. The box is hidden when there is no selected goods item or no unit.
     */
    private void initGoodsDefaultUnitView() {
        if (mSelectGoods != null) {
            if (mAuxiliaryUnits != null && !mAuxiliaryUnits.isEmpty()) {
                mFlowLayoutUnit.removeAllViews();
                for (final AuxiliaryUnit auxiliaryUnit : mAuxiliaryUnits) {
                    auxiliaryUnit.IsSelected = auxiliaryUnit.Translated == mSelectGoods.Radix;
                    final TextView unitBtn = new TextView(mContext);
                    unitBtn.setId(CommonUtils.generateViewId());
                    // The unit Id is stored in the tag because the click handler finds the chosen
                    // unit by Id, not by position.
                    unitBtn.setTag(auxiliaryUnit.Id);
                    unitBtn.setText(auxiliaryUnit.Name);
                    unitBtn.setTextSize(12);
                    unitBtn.setGravity(Gravity.CENTER);
                    unitBtn.setSingleLine(true);
                    unitBtn.setMaxLines(1);
                    unitBtn.setEllipsize(TextUtils.TruncateAt.END);
                    if (auxiliaryUnit.IsSelected) {
                        mCvGoodsQuantity.setUnit(auxiliaryUnit.Name);
                        unitBtn.setTextColor(Color.parseColor("#ff4242"));
                        unitBtn.setBackgroundResource(R.mipmap.ic_button_click_bg);
                    } else {
                        unitBtn.setTextColor(Color.parseColor("#393939"));
                        unitBtn.setBackgroundResource(R.mipmap.ic_button_bg);
                    }
                    unitBtn.setPadding(5, 5, 5, 5);
                    unitBtn.setLayoutParams(new LinearLayout.LayoutParams(CommonUtils.dip2px(mContext, 60), CommonUtils.dip2px(mContext, 26)));
                    // Selecting a unit rescales the goods count by the new ratio. For example, a
                    // counter value of 2 and a unit with Translated 12 give GoodsNumber 24. The
                    // counter is then updated and checked, and the buttons are rebuilt through
                    // recursion so the highlight moves.
                    unitBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Object btnTag = view.getTag();
                            if (btnTag != null) {
                                Integer unitId = (Integer) btnTag;
                                for (AuxiliaryUnit auxiliaryUnit : mAuxiliaryUnits) {
                                    auxiliaryUnit.IsSelected = auxiliaryUnit.Id == unitId;
                                    if (auxiliaryUnit.IsSelected) {
                                        mSelectGoods.Unit = auxiliaryUnit.Name;
                                        mSelectGoods.Radix = auxiliaryUnit.Translated;
                                        mSelectGoods.GoodsNumber = mCvGoodsQuantity.getCountValue() * mSelectGoods.Radix;
                                    }
                                }
                                mCvGoodsQuantity.setUnit(mSelectGoods.Unit);
                                mCvGoodsQuantity.setRadixValue(mSelectGoods.Radix);
                                mCvGoodsQuantity.setAuxiliaryUnits(mAuxiliaryUnits);
                                mCvGoodsQuantity.validateCountValue();
                                initGoodsDefaultUnitView();
                            }
                        }
                    });
                    mFlowLayoutUnit.addView(unitBtn);
                }
                mLayoutUnitBox.setVisibility(View.VISIBLE);
            } else {
                mLayoutUnitBox.setVisibility(View.GONE);
            }
        } else {
            mLayoutUnitBox.setVisibility(View.GONE);
        }
    }

    /**
     * Only the item at position becomes checked, and it is stored as mSelectGoods. initDetailData
     * then requests data for that item's GroupItemId, and the grid is redrawn with the new check
     * marks.
     */
    public void switchGroupGoods(List<GroupGoods> datas, int position) {
        for (int i = 0; i < datas.size(); i++) {
            if (i == position) {
                datas.get(i).IsChecked = true;
                mSelectGoods = datas.get(i);
            } else {
                datas.get(i).IsChecked = false;
            }
        }
        initDetailData();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        if (intent.hasExtra("product_data")) {
            mGroupProduct = intent.getParcelableExtra("product_data");
            mProduct = getProductByGroupProduct(mGroupProduct);
        }
    }

    private void initDetailData() {
        if (mGroupProduct != null) {
            // A spec chosen by the user takes precedence over the product's own GroupItemId.
            mPresenter.requestDetailData(mGroupProduct, mSelectGoods != null ? mSelectGoods.GroupItemId : mGroupProduct.GroupItemId);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        initDetailData();
    }

    /**
     * Copies the group product into a plain Product, which is used for the single-buy detail
     * screen and the supplier links. Both SupplierId and FKId come from FKId, and ProductNum takes
     * the quantity joined so far. A null input gives an empty Product.
     */
    private Product getProductByGroupProduct(GroupProduct groupProduct) {
        Product product = new Product();
        if (groupProduct != null) {
            product.Id = groupProduct.ProductId;
            product.SupplierId = groupProduct.FKId;
            product.FKId = groupProduct.FKId;
            product.FKFlag = groupProduct.FKFlag;
            product.ProductId = groupProduct.ProductId;
            product.ProductName = groupProduct.ProductName;
            product.DefaultPic = groupProduct.DefaultPic;
            product.Unit = groupProduct.Unit;
            product.Intro = groupProduct.Intro;
            product.BrandName = groupProduct.brandname;
            product.BarCode = groupProduct.barcode;
            product.Stock = groupProduct.Stock;
            product.FavoriteId = groupProduct.FavoriteId;
            product.Weight = groupProduct.weight;
            product.SalesPrice = groupProduct.SalesPrice;
            product.MinPrice = groupProduct.MinPrice;
            product.MaxPrice = groupProduct.MaxPrice;
            product.ProductNum = groupProduct.ActualQuantity;
            product.Status = groupProduct.Status;
        }
        return product;
    }

    /**
     * Walks the rules in list order and takes the first rule whose range holds ActualQuantity. A
     * range holds it when the quantity is strictly between MinQuantity and MaxQuantity, equals
     * MinQuantity, or equals a nonzero MaxQuantity, or when MaxQuantity is 0 (no upper end) and
     * the quantity is above MinQuantity. The matching rule gives the current price, and the next
     * rule gives the next threshold and price. A match on the last rule means there is no next
     * tier. When nothing matches, the first rule's price and MinQuantity are used.
     */
    private void getNowPriceByGroupProduct(GroupProduct groupProduct, List<GroupPriceRule> pricerules) {
        if (groupProduct != null && pricerules != null && !pricerules.isEmpty()) {
            GroupPriceRule minPriceRule = pricerules.get(0);
            int actualQuantity = groupProduct.ActualQuantity;
            double nowPrice = minPriceRule.Price;
            int nextQuantity = minPriceRule.MinQuantity;
            double nextPrice = minPriceRule.Price;
            int ruleIndex = 0;
            for (GroupPriceRule priceRule : pricerules) {
                int minQuantity = priceRule.MinQuantity;
                int maxQuantity = priceRule.MaxQuantity;
                if ((minQuantity < actualQuantity && actualQuantity < maxQuantity) ||
                        (minQuantity == actualQuantity) || (actualQuantity == maxQuantity && maxQuantity != 0) ||
                        (minQuantity < actualQuantity && maxQuantity == 0)) {
                    nowPrice = priceRule.Price;
                    if (ruleIndex < pricerules.size() - 1) {
                        GroupPriceRule nextPriceRule = pricerules.get(ruleIndex + 1);
                        nextQuantity = nextPriceRule.MinQuantity;
                        nextPrice = nextPriceRule.Price;
                    } else {
                        nextQuantity = 0;
                    }
                    break;
                }
                ++ruleIndex;
            }
            // For example, take the rules [10–19 at 90, 20–0 at 80]. A quantity of 5 matches
            // nothing and gives price 90, 5 to go, next price 90. A quantity of 12 gives 90, 8 to
            // go, next price 80. A quantity of 25 gives 80 with 0 to go and a next price of 0.
            groupProduct.NowPrice = nowPrice;
            groupProduct.ToNextQuantity = nextQuantity == 0 ? 0 : nextQuantity - actualQuantity;
            groupProduct.NextPrice = nextQuantity == 0 ? 0 : nextPrice;
        }
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimary);
    }

    @Override
    protected BasePresenter initPresenter() {
        // The presenter is kept in a field because the status checks and click handlers call it
        // directly.
        return mPresenter = new GroupDetailPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_group_detail;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_root;
    }

    @Override
    public Context getGroupDetailContext() {
        return mContext;
    }

    @Override
    public void showNetError() {
        showNetErrorToast();
        showErrorPage();
    }

    @Override
    public void showServerError() {
        showToast(getString(R.string.server_error));
        showErrorPage();
    }

    @Override
    protected void retryLoading() {
        // Repeats the same request as the first load, for the spec that is currently selected, if
        // there is one.
        super.retryLoading();
        initDetailData();
    }

    /**
     * Replaces the product with the first one in the response, then asks for its goods list. It
     * stores pictures, units and rules, and computes the price tier before initProductView, so the
     * info line and prices use the new values. Finally it posts the product so the parameter pages
     * can refresh. An empty GroupProduct list leaves the previous product in place.
     */
    @Override
    public void getGroupProductData(GroupDetailResponse detailResponse) {
        //商品基本信息
        if (detailResponse.GroupProduct != null && !detailResponse.GroupProduct.isEmpty()) {
            mGroupProduct = detailResponse.GroupProduct.get(0);
            mProduct = getProductByGroupProduct(mGroupProduct);
            mPresenter.rquestGoodsData(mGroupProduct);
        }
        //商品轮播图
        if (detailResponse.Pics != null && !detailResponse.Pics.isEmpty()) {
            setGroupProductBanner(mPresenter.getGroupProductBanner(detailResponse.Pics));
        }
        //计量单位
        mAuxiliaryUnits = detailResponse.AuxiliaryUnit;
        //价格规则
        mGroupPriceRules = detailResponse.Pricerules;
        defaultAuxiliaryUnit = mPresenter.getDefaultAuxiliaryUnit(mAuxiliaryUnits);
        if (mRulesAdapter != null) {
            mRulesAdapter.setGroupProduct(mGroupProduct);
            mRulesAdapter.setNewData(mGroupPriceRules);
        }
        // The tier strip is shown only when there are at least two rules. A single tier has
        // nothing to compare.
        mLayoutRvRules.setVisibility(mGroupPriceRules != null && mGroupPriceRules.size() > 1 ? View.VISIBLE : View.GONE);
        getNowPriceByGroupProduct(mGroupProduct, mGroupPriceRules);
        if (mGoodsAdapter != null) {
            mGoodsAdapter.setAuxiliaryUnits(mAuxiliaryUnits);
            mGoodsAdapter.setGroupProduct(mGroupProduct);
        }
        //供货商信息
        mTvSupplierName.setText((webSite != null && !TextUtils.isEmpty(webSite.SiteName))?webSite.SiteName:detailResponse.ShopName);
        mTvSettleType.setText("");

        initProductView();
        //告诉参数列表更新数据
        EventBus.getDefault().post(new GroupProductParameterEvent(mGroupProduct));
    }

    @Override
    public void getGroupGoodsData(List<GroupGoods> groupGoods,boolean isMultiSpec) {
        this.mGroupGoods = groupGoods;
        if (mGroupGoods != null && !mGroupGoods.isEmpty()) {
            if (mGroupProduct.GroupType == 1) {
                mGoodsAdapter.setNewData(mGroupGoods);
            } else {
                if (mSelectGoods == null) {
                    mSelectGoods = mGroupGoods.get(0);
                }
                for (GroupGoods goods : groupGoods) {
                    if (goods.Id == mSelectGoods.Id && goods.ProductId == mSelectGoods.ProductId) {
                        goods.IsChecked = true;
                        mSelectGoods = goods;
                    } else {
                        goods.IsChecked = false;
                    }
                }
                initGoodsQuantity();
                mAdapter.notifyDataSetChanged();
                initGoodsDefaultUnitView();
            }
            // Returns to the top once fresh goods are shown.
            mNestedScrollView.smoothScrollTo(0,0);
        }
        // The spec header follows isMultiSpec even when the goods list is empty.
        mTvSpec.setVisibility(isMultiSpec?View.VISIBLE:View.GONE);
    }

    @Override
    public void getGroupIsLimit(boolean isLimit) {
        initGroupStatus(isLimit);
    }

    /**
     * 设置商品轮播图
     */
    public void setGroupProductBanner(final ArrayList<String> bannerList) {
        //自定义你的Holder，实现更多复杂的界面，不一定是图片翻页，其他任何控件翻页亦可。
        mBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, bannerList)
                //设置指示器图标
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                .setPageTransformer(new ZoomOutTranformer())
                //设置点击监听事件
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent = new Intent(mContext, ImageBrowseActivity.class);
                        intent.putStringArrayListExtra("images", bannerList);
                        intent.putExtra("position", position);
                        startActivityWithAnimation(intent);
                    }
                });
        // Autoplay every 5000 ms only when there is more than one image. The flag is kept for
        // onRestart.
        isBannerTurning = bannerList.size() > 1;
        if (isBannerTurning) {
            mBanner.startTurning(5000);
        }
    }

    /**
     * 开始计时
     */
    public void startCountDown() {
        if (countDownView != null) {
            countDownView.cancel();
        }
        long distancemMillis = DateUtils.getDateTimeDistance(DateUtils.getCurrentDateAndTime(), DateUtils.dateToString4(mGroupProduct.GroupStatus == 1 ? mGroupProduct.BeginTime : mGroupProduct.EndTime));
        countDownView = new CountDownView(distancemMillis, 1000, mTvStartTime);
        countDownView.setCountDownTimeListener(mCountDownListener);
        if (distancemMillis > 0) {
            countDownView.start();
        }
    }

    /**
     * Builds the label "remaining time + until start/end" for each tick and highlights the numbers
     * in it. The pattern needs a leading digit from 1 to 9, or a "0." with a nonzero digit after
     * it, so a lone "0" stays in the base colour.
     */
    private CountDownView.CountDownTimeListener mCountDownListener = new CountDownView.CountDownTimeListener() {
        @Override
        public SpannableString getSpannableStringByMillisTime(long millisTime) {
            String timeExpend = "剩余" + DateUtils.getTimeExpend(millisTime) + (mGroupProduct.GroupStatus == 1 ? "开团" : "结束");
            SpannableString millisTimeSpan = new SpannableString(timeExpend);
            millisTimeSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, timeExpend.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Pattern p = Pattern.compile("([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])");
            Matcher m = p.matcher(timeExpend);
            int fromIndex = 0;
            while (m.find()) {
                String group = m.group();
                int thisIndex = timeExpend.indexOf(group, fromIndex);
                fromIndex = thisIndex + group.length();
                millisTimeSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4242")), thisIndex, fromIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return millisTimeSpan;
        }

        @Override
        public void onTimerFinishe() {
            initDetailData();
        }
    };

    @Override
    public void showLoadingPage() {
        showPageState(1);
    }

    @Override
    public void showNormalPage() {
        showPageState(0);
    }

    @Override
    public void showErrorPage() {
        showPageState(2);
    }

    @Override
    public void showNetErrorToast() {
        showToast("亲,你的网络不给力哟!");
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("加载中...");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    /**
     * Closes the loading dialog before opening the order screen with the order the presenter
     * returned.
     */
    @Override
    public void confirmGroupOrder(GroupOrder groupOrder) {
        dismissLoadingDialog();
        Intent intent = new Intent(this, GroupOrderActivity.class);
        intent.putExtra("order_data", groupOrder);
        startActivityWithAnimation(intent);
    }

    @Override
    public void showResponseError(String error) {
        dismissLoadingDialog();
        showToast(error);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The banner is stopped in onStop and turns again in onRestart.
        mBanner.stopTurning();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes autoplay only for a banner that was turning before onStop.
        if (isBannerTurning) {
            mBanner.startTurning(5000);
        }
    }

    /**
     * 初始化图片加载器
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty_page)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .threadPriority(Thread.NORM_PRIORITY - 2) //降低线程的优先级保证主UI线程不受太大影响
                .denyCacheImageMultipleSizesInMemory()//不要在本地缓存中缓存多套不同大小的图片
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())//设置缓存文件的名字
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        //Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * One handler for all six clickable views, which are told apart by view id.
     */
    @OnClick({R.id.tv_more_group, R.id.tv_share, R.id.tv_alone_buy, R.id.tv_group_buy, R.id.layout_all_product, R.id.layout_in_shop})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_more_group:
                //查看更多拼团
                EventBus.getDefault().post(new UpdateGroupSuccessEvent());
                startActivityWithAnimation(new Intent(mContext, GroupListActivity.class));
                finishActivityWithAnimaion();
                break;
            case R.id.tv_share:
                //分享

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, mGroupProduct.ProductName);
                // The share text is the name, a newline and the share URL. BASE_URL is prepended
                // unless the URL already contains it, and the link is left out when there is no
                // URL.
                shareIntent.putExtra(Intent.EXTRA_TEXT, mGroupProduct.ProductName + "\n" + (!TextUtils.isEmpty(mGroupProduct.ShareUrl) ? (mGroupProduct.ShareUrl.contains(Constants.BASE_URL) ? mGroupProduct.ShareUrl : (Constants.BASE_URL + mGroupProduct.ShareUrl)) : ""));
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "分享到"));
                break;
            case R.id.tv_alone_buy:
                //单独购买
                startDetail(mProduct);
                break;
            case R.id.tv_group_buy:
                //拼团购买
                if (!mPresenter.isLogin()) {
                    startActivityWithAnimation(new Intent(mContext, LoginActivity.class));
                } else {
                    if (mGroupProduct.GroupStatus == 0) {
                        showToast("活动已结束！");
                    } else if (mGroupProduct.GroupStatus == 1) {
                        showToast((!StringUtils.isEmpty(mGroupProduct.StatusContent) ? mGroupProduct.StatusContent : "活动即将开始") + "，敬请关注！");
                    } else {
                        if (mGroupProduct.ProductStatus == 1 && mGroupProduct.Shelved == 1) {
                            List<GroupGoods> goodsList = new ArrayList<GroupGoods>();
                            // GroupType 1 orders every listed spec and GroupType 2 orders only the
                            // selected one. Any other type leaves the list empty, which ends at
                            // the empty-order toast.
                            if (mGroupProduct.GroupType == 1 && mGoodsAdapter != null) {
                                goodsList.addAll(mGoodsAdapter.getData());
                            } else if (mGroupProduct.GroupType == 2 && mSelectGoods != null) {
                                goodsList.add(mSelectGoods);
                            }
                            if (mPresenter.getGoodsNumber(goodsList) == 0) {
                                showToast(R.string.empty_order);
                                return;
                            }
                            int checkQuantity = mPresenter.checkGroupQuantity(mGroupProduct, goodsList);
                            if (checkQuantity < 0) {
                                showToast("拼团购买数量不满足最小购买数量");
                                return;
                            } else if (checkQuantity > 0) {
                                showToast("拼团购买数量不满足最大购买数量");
                                return;
                            }
                            mPresenter.commitGroupOrderData(mGroupProduct, goodsList);
                        } else {
                            showToast("该商品已经下架或删除，暂不能购买！");
                        }
                    }
                }
                break;
            case R.id.layout_all_product:
                //查看所有商品
                Intent allItent = new Intent(mContext, ProductListActivity.class);
                allItent.putExtra("supplier_flag", true);
                // The supplier id is the product's FKId, copied in getProductByGroupProduct.
                allItent.putExtra("sid", mProduct.SupplierId);
                startActivityWithAnimation(allItent);
                break;
            case R.id.layout_in_shop:
                //进入供应商商铺
                startWebUrlOrActivity(Constants.BASE_URL + "Supplier/Default.aspx?sid=" + mProduct.SupplierId);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back uses the same animated finish as the toolbar arrow, and returning true stops the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivityWithAnimaion();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A login change reloads the detail, so the buy button and prices match the new account.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(@NonNull LoginStatusEvent event) {
        initDetailData();
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(@NonNull GroupOrderSubmitSuccessEvent event) {
        //去结算成功后回调
        initDetailData();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so it no longer writes to the label after this screen closes.
        super.onDestroy();
        if (countDownView != null) {
            countDownView.cancel();
        }
        overridePendingTransition(R.anim.bottom_exit, 0);
    }
}
