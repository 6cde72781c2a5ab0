/*
 * Binds feed items whose resource type is SINGLE_SMALL into a row with one small cover, a title, a
 * source line and a read count. The whole consultImg string goes through toMiddleUrl as a single
 * URL, while the big variant uses toBigUrl. The isRecommend flag, set by the owning adapter,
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

public class SingleSmallItemDelegate implements ItemViewDelegate<FreshItem> {  
  
	private static final String SINGLE_SMALL_STR = "SINGLE_SMALL";
	private boolean isRecommend;

    @Override  
    public int getItemViewLayoutId() {  
        return R.layout.recycler_view_item_single_small;  
    }  
  
    @Override  
    public boolean isForViewType(FreshItem item, int position) {
    	// A null item or a null reference returns false.
    	if(item != null){
    		FreshResource resource = item.reference;
    		if(resource != null){
    			return SINGLE_SMALL_STR.equals(resource.consultImgType);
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

                // Set on both branches so a reused row drops the pinned marker of the previous
                // item.
                if (item.isTop) {//置顶
                    holder.setVisible(R.id.category, true);
                } else {
                    holder.setVisible(R.id.category, false);
                }

    			// The string is not split on commas, so a multi-URL value would reach toMiddleUrl
    			// as a single piece.
    			holder.loadImage(PosterImageLoader.toMiddleUrl(resource.consultImg), R.id.single_small_cover, ImageOptions.ROUNDED_OPTIONS);
    			holder.setTextAndColor(item.freshId, R.id.content_single_small, resource.title + "");
    			// True shows the circle name and false the original author.
    			if(isRecommend){
                    holder.setText(R.id.single_small_time, item.circleName + "");
                }else{
                    holder.setText(R.id.single_small_time, resource.originalAuthor + "");
                }
                holder.setText(R.id.author_single_small, item.readNum + "阅读");//真实阅读数
    		}
    	}
    }

	public void setIsRecommend(boolean isRecommend){
		this.isRecommend = isRecommend;
	}
}
