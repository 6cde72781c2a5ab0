/*
 * Binds text-only feed items, those whose resource type is NO_IMG, into a row with a pinned
 * marker, a title, a source line and a read count. The isRecommend flag, set by the owning
 * adapter, decides whether the source line shows the circle name or the original author.
 */
package com.belnevia.solrifen.campus.activity.adatper.recyclerview;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class NoImgItemDelegate implements ItemViewDelegate<FreshItem> {  
  
    private static final String NO_IMG_STR = "NO_IMG";
	private boolean isRecommend;

    @Override  
    public int getItemViewLayoutId() {  
        return R.layout.recycler_view_item_zero;  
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
    			return NO_IMG_STR.equals(resource.consultImgType);
    		}
    	}
        return false;  
    }  
  
    @Override  
    public void convert(ViewHolder holder, FreshItem item, int position) {
    	if(item != null){
    		FreshResource resource = item.reference;
    		if(resource != null){
    			// Repeats the isForViewType check, so a bind for any other type leaves the row
    			// untouched.
    			if(NO_IMG_STR.equals(resource.consultImgType)){
                    // Set on both branches so a reused row drops the pinned marker of the previous
                    // item.
                    if (item.isTop) {//置顶
                        holder.setVisible(R.id.category, true);
                    } else {
                        holder.setVisible(R.id.category, false);
                    }

	    			holder.setTextAndColor(item.freshId, R.id.content_zero, resource.title + "");

	    			// True shows the circle name and false the original author.
	    			if(isRecommend){
	    				holder.setText(R.id.time_zero, item.circleName + ""); 
	    			}else{
	    				holder.setText(R.id.time_zero, resource.originalAuthor + "");
	    			}
					holder.setText(R.id.author_zero, item.readNum + "阅读");//真实阅读数
	    		}
    		}
    	}
    }  

    public void setIsRecommend(boolean isRecommend){
		this.isRecommend = isRecommend;
	}

}
