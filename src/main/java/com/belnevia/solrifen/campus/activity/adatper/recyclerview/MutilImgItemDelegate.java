/*
 * Binds feed items whose resource type is THREE_IMG into a row with up to three cover images, a
 * title, a source line and a read count. The cover URLs come from one comma-separated consultImg
 * string, and each is passed through toMiddleUrl. The isRecommend flag, set by the owning adapter,
 * decides whether the source line shows the circle name or the original author.
 */
package com.belnevia.solrifen.campus.activity.adatper.recyclerview;

import android.text.TextUtils;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import unnamed.ImageOptions;
import unnamed.PosterImageLoader;

public class MutilImgItemDelegate implements ItemViewDelegate<FreshItem> {  
  
    private static final String THREE_IMG_STR = "THREE_IMG";
    private boolean isRecommend;

    @Override  
    public int getItemViewLayoutId() {
        return R.layout.recycler_view_item_three;  
    }  
  
    @Override  
    public boolean isForViewType(FreshItem item, int position) {
        // A null item or a null reference is never claimed by this delegate.
        if(item != null){
    		FreshResource resource = item.reference;
    		if(resource != null){
    			return THREE_IMG_STR.equals(resource.consultImgType);
    		}
    	}
        return false;  
    }
  
    @Override  
    public boolean isDefault() {
        return false;  
    }  
  
    @Override  
    public void convert(ViewHolder holder, FreshItem item, int position) {

    	if(item != null){
    		FreshResource resource = item.reference;
    		if(resource != null){
                // Set on both branches because a reused row may still show the pinned marker of
                // the previous item.
                if (item.isTop) {//置顶
                    holder.setVisible(R.id.category, true);
                } else {
                    holder.setVisible(R.id.category, false);
                }

	    		String cover = resource.consultImg;
	    		if(!TextUtils.isEmpty(cover)){
	    			 
	    			// String.split drops trailing empty pieces, so "a,b," yields two URLs. Any
	    			// entry after the third is ignored, so four URLs fill the three slots with the
	    			// first three.
	    			String[] coverArr = cover.split(",");
	    			if(coverArr != null){
	    				if(coverArr.length == 1){
	    					holder.loadImage(PosterImageLoader.toMiddleUrl(coverArr[0]), R.id.first_cover, ImageOptions.ROUNDED_OPTIONS);
	    				}else if(coverArr.length == 2){
	    					holder.loadImage(PosterImageLoader.toMiddleUrl(coverArr[0]), R.id.first_cover, ImageOptions.ROUNDED_OPTIONS);
	        				holder.loadImage(PosterImageLoader.toMiddleUrl(coverArr[1]), R.id.second_cover, ImageOptions.ROUNDED_OPTIONS);
	    				}else if(coverArr.length >= 3){
	    					holder.loadImage(PosterImageLoader.toMiddleUrl(coverArr[0]), R.id.first_cover, ImageOptions.ROUNDED_OPTIONS);
	        				holder.loadImage(PosterImageLoader.toMiddleUrl(coverArr[1]), R.id.second_cover, ImageOptions.ROUNDED_OPTIONS);
	        				holder.loadImage(PosterImageLoader.toMiddleUrl(coverArr[2]), R.id.third_cover, ImageOptions.ROUNDED_OPTIONS);
	    				}
	    				// A recycled row clears the covers this item does not fill.
	    				if(coverArr.length < 2){
	    					holder.loadImage(null, R.id.second_cover, ImageOptions.ROUNDED_OPTIONS);
	    				}
	    				if(coverArr.length < 3){
	    					holder.loadImage(null, R.id.third_cover, ImageOptions.ROUNDED_OPTIONS);
	    				}
	    			}
	    		}
	    		holder.setTextAndColor(item.freshId, R.id.content_three, resource.title + "");
	    		// True shows the circle name and false the original author, the same rule the
	    		// other feed delegates use.
	    		if(isRecommend){
	                holder.setText(R.id.time_three, item.circleName + "");
	            }else{
	                holder.setText(R.id.time_three, resource.originalAuthor + "");
	            }

                holder.setText(R.id.author_three, item.readNum + "阅读");//真实阅读数

	    	}
    	}
    }  

	/**
	 * Read on every bind, so it must be set before rows are shown; RecommendAdapter sets it in its
	 * constructor.
	 */
	public void setIsRecommend(boolean isRecommend){
		this.isRecommend = isRecommend;
	}
}
