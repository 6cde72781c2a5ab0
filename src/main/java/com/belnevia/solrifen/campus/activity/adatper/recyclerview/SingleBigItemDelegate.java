/*
 * Binds feed items whose resource type is SINGLE_BIG into a row with one large cover, a title, a
 * source line and a read count. Unlike the multi-image delegate, it passes the whole consultImg
 * string to toBigUrl without splitting it. The isRecommend flag, set by the owning adapter,
 * decides whether the source line shows the circle name or the original author.
 */
package com.belnevia.solrifen.campus.activity.adatper.recyclerview;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import unnamed.ImageOptions;
import unnamed.PosterImageLoader;

public class SingleBigItemDelegate implements ItemViewDelegate<FreshItem> {  
  
    private static final String SINGLE_BIG_STR = "SINGLE_BIG";
	private boolean isRecommend;

    @Override  
    public int getItemViewLayoutId() {  
        return R.layout.recycler_view_item_single_big;  
    }  
  
    @Override  
    public boolean isDefault() {  
        return false;  
    }  
  
    @Override  
    public boolean isForViewType(FreshItem item, int position) {
    	// A null item or a null reference returns false.
    	if(item != null){
    		FreshResource resource = item.reference;
    		if(resource != null){
    			return SINGLE_BIG_STR.equals(resource.consultImgType);
    		}
    	}
        return false;  
    }  
  
    @Override  
    public void convert(ViewHolder holder, FreshItem item, int position) {
    	if(item != null){
    		FreshResource resource = item.reference;
    		if(resource != null){
                // Set on both branches so a reused row drops the pinned marker of the previous
                // item.
                if (item.isTop) {//置顶
                    holder.setVisible(R.id.category, true);
                } else {
                    holder.setVisible(R.id.category, false);
                }

    			// toBigUrl is used here, while the small and multi-image rows use toMiddleUrl.
    			holder.loadImage(PosterImageLoader.toBigUrl(resource.consultImg), R.id.cover_single_big, ImageOptions.ROUNDED_OPTIONS);
    			holder.setTextAndColor(item.freshId, R.id.content_single_big, resource.title + "");
    			// True shows the circle name and false the original author.
    			if(isRecommend){
    				holder.setText(R.id.time_single_big, item.circleName + "");
    			}else{
    				holder.setText(R.id.time_single_big, resource.originalAuthor + "");
    			}
    holder.setText(R.id.author_single_big, item.readNum + "阅读");//真实阅读数

    		}
    	}
    }  

    public void setIsRecommend(boolean isRecommend){
		this.isRecommend = isRecommend;
	}
}
