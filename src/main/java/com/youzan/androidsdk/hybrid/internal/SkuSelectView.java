/*
 * Builds a purchase panel in code: a header with image, title and prices on top, a
 * ContentContainer body holding the SKU selector, quantity and message views, and a button row
 * below. Button clicks go to SkuPresenterImpl, which calls back through the SkuContract.SkuView
 * methods to read the selection and price, show progress, change button modes, or finish with
 * onBuy or onAddCart. setData must come before any selection, price or reset work, because those
 * read the detail and rules it stores. updateSkuState caches the matched SKU, unselected
 * dimensions and description that the presenter later reads.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.internal.HybridStyles.Dimens;
import com.youzan.androidsdk.hybrid.internal.HybridStyles.Drawables;
import com.youzan.androidsdk.hybrid.internal.HybridStyles.ViewUtils;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.goods.GoodsMessageModel;

import java.util.Collections;
import java.util.List;

public class SkuSelectView extends RelativeLayout implements View.OnClickListener, SkuContract.SkuView, OnSkuChangeListener, SkuActionCallback {

    /*---------------------------------------------------------------------
     * view elements
     *-------------------------------------------------------------------*/
    private ContentContainer bodyContainer;

    private GoodsHeaderView header;
    private LinearLayout contentLayout;
    private SkuSelectorView skuView;
    private MessageView messageView;
    private QuantityView quantityView;

    private View divider;
    private TextView addCartButton;
    private TextView buyButton;
    private LinearLayout buttonLayout;
    /*---------------------------------------------------------------------
     * data and logic
     *-------------------------------------------------------------------*/
    private GoodsDetailModel goodsDetail;
    private SkuRule skuRule;
    private PromotionRule promotionRule;
    private PriceRule priceRule;

    /**
     * Non-null only after updateSkuState is told no dimension is unselected. Otherwise it stays
     * null and getPrice falls back to the goods price.
     */
    @Nullable
    private SkuItem matchSkuItem;
    private String[] unselectedDimens;
    private String selectedDesc;


    private View.OnClickListener closeListener;
    private OnBuyOrAddCartListener buyOrCartListener;

    // 加入购物车按钮是否要隐藏
    private boolean hideAddCart = false;

    // 请求是否正在processing
    private boolean requesting = false;

    private SkuContract.SkuPresenter presenter;

    public SkuSelectView(Context context) {
        super(context);
        this.init(context);
    }

    public SkuSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    /**
     * Order matters: initLayouts sets layout params on views made in initViews, and the presenter
     * exists before any click can reach onClick.
     */
    private void init(Context mContext) {

        initPresenter(mContext);
        initViews(mContext);
        initLayouts(mContext);
        initListeners(mContext);

    }

    private void initPresenter(Context context) {
        presenter = new SkuPresenterImpl(this);
    }


    private void initViews(Context mContext) {
        final int vgap = Dimens.dpToPx(16.0F);
        final int hgap = Dimens.dpToPx(8.0F);


        bodyContainer = new ContentContainer(mContext);
        // Ids are generated because the RelativeLayout BELOW rules in initLayouts refer to the
        // header and body by id.
        bodyContainer.setId(ViewUtils.generateId());

        contentLayout = new LinearLayout(mContext);
        contentLayout.setId(ViewUtils.generateId());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(hgap, 0, hgap, vgap);

        header = new GoodsHeaderView(mContext);
        header.setId(ViewUtils.generateId());

        skuView = new SkuSelectorView(mContext);
        // The selector reports selection changes back to this view as OnSkuChangeListener.
        skuView.setOnSkuChangeListener(this);

        messageView = new MessageView(mContext);

        divider = new View(mContext);
        divider.setBackgroundColor(-1710619);

        quantityView = new QuantityView(mContext);

        buttonLayout = new LinearLayout(mContext);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        addCartButton = new TextView(mContext);

        addCartButton.setClickable(true);
        addCartButton.setEnabled(true);
        addCartButton.setTextSize(18);
        addCartButton.setMaxEms(5);
        addCartButton.setGravity(Gravity.CENTER);
        addCartButton.setSingleLine();
        addCartButton.setTextColor(Color.WHITE);
        addCartButton.setOnClickListener(this);

        buyButton = new TextView(mContext);

        buyButton.setClickable(true);
        buyButton.setTypeface(Typeface.DEFAULT);
        buyButton.setTextSize(18);
        buyButton.setMaxEms(5);
        buyButton.setGravity(Gravity.CENTER);
        buyButton.setSingleLine();
        buyButton.setTextColor(Color.WHITE);
        buyButton.setOnClickListener(this);

    }

    private void initListeners(Context mContext) {
    }

    private void initLayouts(Context cotext) {

        final int margin_divider = Dimens.dpToPx(4.0F);
        final int height_button = Dimens.dpToPx(48.0F);

        // Header is pinned to the top, the body sits below the header, and the buttons sit below
        // the body. skuView, divider, quantityView and messageView get params here but are added
        // to contentLayout only by setData.
        LayoutParams headerLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headerLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        header.setLayoutParams(headerLp);

        LayoutParams bodyLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bodyLp.addRule(RelativeLayout.BELOW, header.getId());
        bodyContainer.setLayoutParams(bodyLp);

        ViewGroup.LayoutParams contentLp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(contentLp);
        bodyContainer.addView(contentLayout);


        LinearLayout.LayoutParams skuTabLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        skuView.setLayoutParams(skuTabLp);


        LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Dimens.HAIRLINE_PX);
        dividerLp.setMargins(0, margin_divider, 0, 0);
        divider.setLayoutParams(dividerLp);

        LinearLayout.LayoutParams quantityTabLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        quantityView.setLayoutParams(quantityTabLp);

        LayoutParams btnLayoutLp = new LayoutParams(LayoutParams.MATCH_PARENT, height_button);
        btnLayoutLp.addRule(RelativeLayout.BELOW, bodyContainer.getId());
        buttonLayout.setLayoutParams(btnLayoutLp);

        LinearLayout.LayoutParams cartButtonLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Equal weights of 1 split the row evenly when both buttons are visible, and one visible
        // button fills it alone.
        cartButtonLp.weight = 1;
        addCartButton.setLayoutParams(cartButtonLp);
        buttonLayout.addView(addCartButton);

        LinearLayout.LayoutParams buyButtonLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        buyButtonLp.weight = 1;
        buyButton.setLayoutParams(buyButtonLp);
        buttonLayout.addView(buyButton);

        addView(header);
        addView(bodyContainer);
        addView(buttonLayout);
    }

    /**
     * Compares by identity to route each button to its presenter handler. The button is passed
     * along so showProgress can write the progress text on that same button.
     */
    @Override
    public void onClick(View v) {
        if (v == buyButton) {
            presenter.onBuyClick(buyButton);
        } else if (v == addCartButton) {
            presenter.onAddCartClick(addCartButton);
        }
    }

    /**
     * Clears the selection, closes the panel, then notifies the outer listener. Either listener
     * may be null, and the close listener gets a null view here.
     */
    @Override
    public void onAddCart() {
        // reset this view
        reset();
        if (closeListener != null) {
            closeListener.onClick(null);
        }
        if (buyOrCartListener != null) {
            buyOrCartListener.onAddCart();
        }
    }

    /**
     * Same sequence as onAddCart, with the presenter's body string passed to the outer listener.
     */
    @Override
    public void onBuy(String body) {
        // reset this view
        reset();
        if (closeListener != null) {
            closeListener.onClick(null);
        }
        if (buyOrCartListener != null) {
            buyOrCartListener.onBuy(body);
        }
    }

    @Override
    public void requestLogin() {
        // Asks the hybrid side over EventBus for user info, using a fixed JSON payload with
        // need_login set to true.
        EventBus.instance.sendWithData("getUserInfo", "{\"need_login\":true}");
    }

    /**
     * Disables both buttons and puts the progress text on the clicked one. While requesting is
     * true, setButtonMode returns at once, so a mode change can't overwrite that text mid-request.
     */
    @Override
    public void showProgress(TextView target) {
        requesting = true;
        buyButton.setEnabled(false);
        addCartButton.setEnabled(false);
        target.setText(getResources().getString(R.string.yzappsdk_sku_request_in_progress));
    }

    /**
     * Does nothing unless showProgress ran first. It then re-enables both buttons and restores the
     * go-next and add-cart labels whatever mode was showing.
     */
    @Override
    public void hideProgress() {

        if (requesting) {
            requesting = false;
            buyButton.setEnabled(true);
            addCartButton.setEnabled(true);
            buyButton.setText(getResources().getString(R.string.yzappsdk_sku_go_next));
            addCartButton.setText(getResources().getString(R.string.yzappsdk_sku_add_cart));
        }
    }

    /**
     * Mode 1 shows only the buy button, labeled go-next. Mode 2 shows only add-cart. Mode 3 shows
     * both, with buy-now text, and hides add-cart when setData was given hideAddCar. Any other
     * value leaves the buttons as they are.
     */
    @Override
    public void setButtonMode(int mode) {
        if (requesting) {
            return;
        }

        switch (mode) {
            case 1:
                addCartButton.setVisibility(View.GONE);
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setText(R.string.yzappsdk_sku_go_next);
                buyButton.setBackgroundDrawable(Drawables.shapeSelector());
                break;
            case 2:
                buyButton.setVisibility(View.GONE);
                addCartButton.setVisibility(View.VISIBLE);
                addCartButton.setText(R.string.yzappsdk_sku_add_cart);
                addCartButton.setBackgroundDrawable(Drawables.shapeSelector());

                break;
            case 3:

                buyButton.setVisibility(View.VISIBLE);
                addCartButton.setVisibility(hideAddCart ? View.GONE : View.VISIBLE);
                buyButton.setBackgroundDrawable(Drawables.shapeSelector());
                addCartButton.setBackgroundDrawable(Drawables.warmShapeSelector());

                buyButton.setText(R.string.yzappsdk_sku_buy_now);
                addCartButton.setText(R.string.yzappsdk_sku_add_cart);

                break;
            default:
                break;
        }
    }

    public void setPanelColor(int color) {
        contentLayout.setBackgroundColor(color);
        header.setPanelBackground(new ColorDrawable(color));
    }


    /**
     * The same listener closes from the header's close control and after a finished buy or
     * add-cart.
     */
    public void setOnCloseListener(OnClickListener listener) {
        this.closeListener = listener;
        this.header.setOnCloseListener(listener);

    }

    /**
     * Stores the rules and detail, fills the header, then rebuilds contentLayout from empty, so
     * calling it again doesn't duplicate children. The selector and divider are added only when
     * the rule has dimensions, and the message view only when the detail has messages.
     */
    @Override
    public void setData(GoodsDetailModel detail, SkuRule skuRule, PromotionRule promotionRule, PriceRule priceRule, boolean hideAddCar) {

        this.hideAddCart = hideAddCar;
        this.skuRule = skuRule;
        this.priceRule = priceRule;
        this.promotionRule = promotionRule;
        this.goodsDetail = detail;


        final boolean hasPriceRange = priceRule.hasPriceRange();
        header.setHasPriceRange(hasPriceRange);
        header.setPriceLabel(priceRule.getPriceLabel());
        header.setPriceTag(priceRule.getPriceTag());
        // An empty thumbnail URL is replaced by a fixed fallback image.
        header.setImageUrl(TextUtils.isEmpty(detail.getPicThumbUrl())
                ? "https://img.cdn.example/public_files/2017/04/24/6334beb1c386989f9f7b5831430b93f9.png"
                : detail.getPicThumbUrl());
        header.setTitle(detail.getTitle());
        header.setPriceTip(priceRule.getPriceTip());


        contentLayout.removeAllViews();

        if (skuRule.hasDimensions()) {
            skuView.setRule(skuRule);
            skuView.setTagBackground(Drawables.priceButtonSelector(hasPriceRange));
            contentLayout.addView(skuView);
            contentLayout.addView(divider);
        }
        // Quota and stock must both be set before refreshQuantity recalculates the quantity
        // control.
        quantityView.setQuotaCount(detail.getBuyQuota());
        quantityView.setGoodsQuantity(detail.getNum());
        quantityView.refreshQuantity();
        contentLayout.addView(quantityView);

        // Zero stock disables both buttons. hideProgress and setButtonMode don't look at stock.
        buyButton.setEnabled(detail.getNum() == 0 ? false : true);
        addCartButton.setEnabled(detail.getNum() == 0 ? false : true);

        List<GoodsMessageModel> msgs = detail.getMessages();
        if (null != msgs && msgs.size() > 0) {
            messageView.setMessages(msgs);
            contentLayout.addView(messageView);
        }

    }

    @Override
    public String[] getUnselectedDimen() {
        return this.unselectedDimens;
    }

    @Override
    public String getSelectedDesc() {
        return this.selectedDesc;
    }

    @Nullable
    @Override
    public SkuItem getMatchSkuItem() {
        return this.matchSkuItem;
    }

    /**
     * Passes this view, not null as onAddCart and onBuy do, to the close listener.
     */
    @Override
    public void onCloseClicked() {
        closeListener.onClick(this);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();

    }

    /**
     * Both getters may throw IllegalStateException for an incomplete selection or message input.
     * The exception message is shown as a toast and false is returned, so the presenter only needs
     * the boolean.
     */
    @Override
    public boolean validate() {

        boolean result = false;
        try {
            getSkuItem();
            getMessage();
            result = true;
        } catch (IllegalStateException ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    @Override
    public SkuItem getSkuItem() throws IllegalStateException {
        return skuView != null ? skuView.getSelectedSku() : null;
    }

    /**
     * Fixed-price mode reads fixedPrice from the fully matched SKU, otherwise price. With no full
     * match it uses the goods' own price.
     */
    @Override
    public double getPrice() {
        double price;
        if (matchSkuItem != null) {
            price = skuRule.hasFixedPrice() ? matchSkuItem.fixedPrice : matchSkuItem.price;
        } else {
            price = goodsDetail.getPrice();
        }
        return price;
    }

    @Override
    public int getQuantity() {
        return quantityView.getSkuQuantity();
    }

    @Override
    public String getMessage() throws IllegalStateException {
        return messageView != null ? messageView.getMessages() : null;
    }

    @Override
    public String getKdtId() {
        return goodsDetail.getKdtId();
    }

    @Override
    public String getGoodsId() {
        return goodsDetail.getNumIid();
    }

    @Override
    public int getActivityType() {
        return promotionRule.getActivityType();
    }

    @Override
    public String getActivityId() {
        return promotionRule.getActivityId();
    }

    @Override
    public String getActivityAlias() {
        return promotionRule.getActivityAlias();
    }

    /**
     * matchSkuItem is kept only when unselectedDimens is empty, yet the price and stock display
     * still use sku for a partial selection. A non-null sku supplies its own price lists, while
     * null falls back to priceRule's lists. The header gets min–max of fixedPrices as the sale
     * range, for example [8.0, 9.5] gives 8.0–9.5. When priceRule has a range, min–max of prices
     * is shown as well.
     */
    @Override
    public void updateSkuState(@Nullable SkuItem sku, @NonNull String[] unselectedDimens, String selectedDesc) {

        this.matchSkuItem = (unselectedDimens.length == 0) ? sku : null;
        this.unselectedDimens = unselectedDimens;
        this.selectedDesc = selectedDesc;
        final double price;
        final double salePrice;
        List<Double> prices = sku != null ? sku.prices : priceRule.getPrices();
        List<Double> fixedPrices = sku != null ? sku.fixedPrices : priceRule.getFixedPrices();

        salePrice = Collections.min(fixedPrices);
        price = Collections.max(fixedPrices);

        if (header != null) {
            final boolean hasPriceRange = priceRule.hasPriceRange();
            if (hasPriceRange) {
                final double priceMin = Collections.min(prices);
                final double priceMax = Collections.max(prices);
                header.setPriceRange(priceMin, priceMax);
                header.setSalePriceRange(salePrice, price);
            } else {
                header.setSinglePrice(true);
                header.setSalePriceRange(salePrice, price);
            }
        }

        if (quantityView != null) {
            // Without a sku, the quantity limit falls back to the goods' total stock.
            int skuQuantity = sku != null ? sku.quantity : goodsDetail.getNum();
            quantityView.setSkuQuantity(skuQuantity);
            quantityView.refreshQuantity();
        }
    }


    /**
     * Puts the selection back to nothing chosen: unselectedDimens becomes every dimension name
     * from skuRule, which setData must already have stored. Messages, quantity and header are
     * reset separately, each only if present.
     */
    @Override
    public void reset() {
        if (messageView != null) {
            messageView.reset();
        }

        if (skuView != null) {
            matchSkuItem = null;
            selectedDesc = null;
            skuView.reset();
            unselectedDimens = skuRule.getDimensionNames();
        }

        if (quantityView != null) {
            quantityView.reset();
        }

        if (header != null) {
            header.reset();
        }

    }

    @Override
    public void onSkuCleared() {
    }

    /**
     * Receives the final buy or add-cart result after the panel resets and closes.
     */
    public void setOnBuyOrAddCartClickListener(OnBuyOrAddCartListener listener) {
        this.buyOrCartListener = listener;
    }


}
