// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): the native goods page (param: the goods alias):
// pictures in the banner, title and price, the promotions row (its dialog lists them), the SKU row and the SKU sheet,
// the reviews row, and the buy bar in the goods' state. Buying places the order and opens its pay step.
package com.youzan.androidsdk.hybrid.internal;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.action.ServerActionModel;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.goods.GoodsSkuModel;
import com.youzan.androidsdk.model.trade.TradeDetailModel;
import com.youzan.androidsdk.query.GoodsDetailQuery;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GoodsPageView extends NativePageView implements OnBuyOrAddCartListener {
    private final PageStateView stateView;
    private final LinearLayout body;
    private final HybridBannerView banner;
    private final TextView titleView;
    private final TextView priceView;
    private final PromotionSummaryView promotionView;
    private final SkuDescView skuDescView;
    private final BuyPanel buyPanel;
    private String alias;
    private GoodsDetailModel detail;
    private Dialog skuDialog;
    private SkuSelectView skuView;

    public GoodsPageView(Context context) {
        super(context);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(body);
        page.addView(scroll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        buyPanel = new BuyPanel(context);
        page.addView(buyPanel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        banner = new HybridBannerView(context);
        body.addView(banner, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = HybridStyles.Dimens.dpToPx(12);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        titleView.setTextColor(HybridStyles.Colors.TEXT_DARK);
        titleView.setPadding(padding, padding, padding, 0);
        titleView.setBackgroundColor(Color.WHITE);
        body.addView(titleView);
        priceView = new TextView(context);
        priceView.setTextSize(20);
        priceView.setTextColor(HybridStyles.Colors.RED_LIGHT);
        priceView.setPadding(padding, padding / 2, padding, padding);
        priceView.setBackgroundColor(Color.WHITE);
        body.addView(priceView);
        promotionView = new PromotionSummaryView(context);
        promotionView.setVisibility(GONE);
        body.addView(promotionView, row());
        skuDescView = new SkuDescView(context);
        skuDescView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSku(3);
            }
        });
        body.addView(skuDescView, row());
        PromotionBaseLayout reviewsRow = new PromotionBaseLayout(context);
        TextView reviews = new TextView(context);
        reviews.setText("商品评价");
        reviews.setTextSize(16);
        reviews.setTextColor(HybridStyles.Colors.TEXT_DARK);
        reviewsRow.setContent(reviews);
        reviewsRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail != null) {
                    push(new ReviewsPageView(getContext(), detail.getKdtId(), detail.getNumIid()));
                }
            }
        });
        body.addView(reviewsRow, row());
        buyPanel.setOnButtonClickListeners(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSku(2);
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSku(1);
            }
        });

        stateView = new PageStateView(context);
        stateView.setBackgroundColor(Color.WHITE);
        stateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static LinearLayout.LayoutParams row() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = HybridStyles.Dimens.dpToPx(8);
        return params;
    }

    /** Called by the router before the view is attached; param is the goods alias. */
    public void load(String url, String param) {
        this.alias = param;
    }

    /** The query for this page's goods: by alias (an item page asks by item id). */
    Http goodsQuery(Http http) {
        return http.put("alias", alias);
    }

    @Override
    public void reload() {
        requestUser(false);
        stateView.setVisibility(VISIBLE);
        stateView.setState(PageStateView.STATE_LOADING);
        goodsQuery(Http.attach(getContext()))
                .intercept(new ResponseInterceptor())
                .with(new GoodsDetailQuery() {
                    @Override
                    protected void onSuccess(@NonNull Object result) {
                        show((GoodsDetailModel) result);
                    }

                    @Override
                    protected void onFailure(@NonNull YouzanException error) {
                        stateView.setMessage(error.getMessage());
                        stateView.setState(PageStateView.STATE_FAILED);
                    }
                });
    }

    @Override
    public String getTitle() {
        return detail != null ? detail.getTitle() : null;
    }

    private void show(GoodsDetailModel goods) {
        detail = goods;
        stateView.setVisibility(GONE);
        banner.setData(goods.getPictures());
        titleView.setText(goods.getTitle());

        PriceRule priceRule = new PriceRule();
        Map<String, Double> salePrices = new HashMap<>();
        for (GoodsSkuModel sku : goods.getSkus()) {
            priceRule.getPrices().add(sku.getPrice());
            salePrices.put(sku.getSkuId(), sku.getPrice());
        }
        if (priceRule.getPrices().isEmpty()) {
            priceRule.getPrices().add(goods.getPrice());
        }
        priceRule.getFixedPrices().addAll(priceRule.getPrices());
        double low = Collections.min(priceRule.getPrices());
        double high = Collections.max(priceRule.getPrices());
        priceView.setText(low == high ? String.format(Locale.US, "¥%.2f", low) : String.format(Locale.US, "¥%.2f - %.2f", low, high));

        PromotionRule promotionRule = new PromotionRule();
        promotionRule.getPromotions().addAll(goods.getPromotions());
        promotionRule.getTags().addAll(goods.getTags());
        promotionView.setData(promotionRule);
        promotionView.setVisibility(promotionRule.isValid() ? VISIBLE : GONE);

        SkuRule skuRule = new SkuRule();
        skuRule.prepare(goods, salePrices);
        skuDescView.setVisibility(skuRule.hasDimensions() ? VISIBLE : GONE);
        skuDescView.setData(skuRule.getDimensionNames());

        new GoodsBuyStatePresenter(buyPanel, false, goods).refreshState();

        skuView = new SkuSelectView(getContext());
        skuView.setPanelColor(Color.WHITE);
        skuView.setData(goods, skuRule, promotionRule, priceRule, false);
        skuView.setOnBuyOrAddCartClickListener(this);
        skuDialog = new Dialog(getContext());
        skuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        skuDialog.setContentView(skuView);
        skuView.setOnCloseListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                skuDialog.dismiss();
                // the row shows what is chosen, or what is still to choose
                if (skuView.getSelectedDesc() != null && skuView.getUnselectedDimen() != null && skuView.getUnselectedDimen().length == 0) {
                    skuDescView.setData(skuView.getSelectedDesc());
                }
            }
        });
        titleChanged();
    }

    /** The SKU sheet with its buttons: 1 buy, 2 add to cart, 3 both. */
    private void showSku(int mode) {
        if (skuDialog == null) {
            return;
        }
        skuView.setButtonMode(mode);
        skuDialog.show();
        Window window = skuDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onAddCart() {
        reload();
    }

    /** The order is placed (body: the unpaid trade); its pay step opens as the next page. */
    @Override
    public void onBuy(String body) {
        TradeDetailModel trade = new Gson().fromJson(body, TradeDetailModel.class);
        reload();
        if (trade.getBuyerPermissions() == null) {
            return;
        }
        for (ServerActionModel action : trade.getBuyerPermissions()) {
            if ("goto_webview".equals(action.getActionType()) && action.getParameter() != null) {
                PageNavigator.open(getContext(), action.getParameter().getDetailUrl(), getPageRouter());
                return;
            }
        }
    }
}
