/*
 * A PopupWindow listing item titles with optional left icons, placed below an anchor view near its
 * right edge, dimming the host activity while shown. addAction and cleanAction mark the list
 * dirty, and show rebuilds the adapter only then. Clicking an item dismisses the popup and passes
 * the item and its index to the listener. The context must be an Activity, since show casts it to
 * change the window alpha.
 */
package com.belnevia.widget.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnevia.widget.R;

import java.util.ArrayList;

/**
 * 
 * Popup menu that shows a list of action item titles.
 */
public class PopuMenu extends PopupWindow
{

    private Context mContext;
    private OnItemOnClickListener mItemOnClickListener;
    /**
     * Starts false, so a menu shown before any addAction has no adapter.
     */
    private boolean mIsDirty;
    private Rect mRect;
    /**
     * Reused buffer for the anchor's screen position.
     */
    private final int[] mLocation;
	private ArrayList<ActionItem> mActionItems;
	private ListView mListView;
	/**
	 * With NO_GRAVITY, showAtLocation treats x and y as offsets from the top-left of the screen.
	 */
	private int popupGravity;
	private int windowWidth;
	private int top;
	private int right;
	private int listWidth;
	/**
	 * Horizontal text gravity, combined with vertical centring in each row.
	 */
	private int textGravity;
	private float scale;

	public PopuMenu( Context context )
	{
		this( context, Gravity.LEFT );
	}
	
	public PopuMenu( Context context, int aGravity )
	{
		this( context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, aGravity );
	}

	public PopuMenu( Context context, int width, int height, int aGravity )
	{
		mRect = new Rect();
		mLocation = new int[2];
		popupGravity = Gravity.NO_GRAVITY;
		mActionItems = new ArrayList();
		mContext = context;
		textGravity = aGravity;
		scale = context.getResources().getDisplayMetrics().density;
		// Converts dp to pixels with rounding, keeping negative layout constants; at density 1.5,
		// width 120 gives 180, window 188, right 195 and top 15.
		listWidth = width < 0 ? width : (int)(width * scale + 0.5F);
		windowWidth = width < 0 ? width : listWidth + (int)(5.0F * scale + 0.5F);
		right = (width < 0 ? 0 : listWidth) + (int)(10.0F * scale + 0.5F);
		top = (int)(10.0F * scale + 0.5F);
		setFocusable( true );
		setTouchable( true );
		setOutsideTouchable( true );
		setWidth( windowWidth );
		setHeight( height );
		// A background lets outside touches and the back key dismiss the window, which older
		// PopupWindow versions require.
		setBackgroundDrawable( new BitmapDrawable() );
		setContentView( LayoutInflater.from( mContext ).inflate( R.layout.popup_menu, null ) );
		initUI();
	}

	private void initUI()
	{
		mListView = (ListView)getContentView().findViewById( R.id.menu_list );
		mListView.setLayoutParams( new LinearLayout.LayoutParams( listWidth, ViewGroup.LayoutParams.WRAP_CONTENT ) );
		mListView.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{

			public void onItemClick( AdapterView<?> arg0, View arg1, int aIndex, long arg3 )
			{
				// Dismissing first lets the listener open other UI without this popup on top.
				dismiss();
				if ( mItemOnClickListener != null ) {
					mItemOnClickListener.onItemClick( mActionItems.get( aIndex ), aIndex );
				}
			}
		} );
	}

	@SuppressWarnings("deprecation")
	public void show( View anchor )
	{
		anchor.getLocationOnScreen( mLocation );
		mRect.set( mLocation[ 0 ], mLocation[ 1 ], mLocation[ 0 ] + anchor.getWidth(), mLocation[ 1 ] + anchor.getHeight() );
		if ( mIsDirty == true ) {
			populateActions();
		}
		// With an anchor right edge of 700 and right = 195, x is 505, so a 180-pixel menu ends 15
		// pixels short of the anchor's edge.
		int x = mRect.right - right;
		if ( listWidth < 0 ) {
			// A wrap-content menu is measured, so its right edge also sits about 10 dp left of the anchor's.
			getContentView().measure( View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED );
			x -= getContentView().getMeasuredWidth();
		}
		// The menu opens 10 dp below the anchor's bottom edge.
		int y = mRect.bottom + top;
		showAtLocation( anchor, popupGravity, x, y );
		// Dims the activity to 0.95 alpha; the dismiss listener below restores 1.0.
		WindowManager.LayoutParams attrParams = ((Activity)mContext).getWindow().getAttributes();
		attrParams.alpha = 0.95F;
		((Activity)mContext).getWindow().setAttributes( attrParams );
		setOnDismissListener( new PopupWindow.OnDismissListener()
		{
			public void onDismiss()
			{
				WindowManager.LayoutParams attrParams = ((Activity)mContext).getWindow().getAttributes();
				attrParams.alpha = 1.0F;
				((Activity)mContext).getWindow().setAttributes( attrParams );
			}

		} );
	}

	private void populateActions()
	{
		// A new adapter is set on each rebuild rather than notifying the old one.
		mIsDirty = false;
		mListView.setAdapter( new BaseAdapter()
		{

			public long getItemId( int position )
			{
				return position;
			}

			public Object getItem( int position )
			{
				return mActionItems.get( position );
			}

			public int getCount()
			{
				return mActionItems.size();
			}

			public View getView( int position, View convertView, ViewGroup parent )
			{
				TextView textView = null;
				// Styling is applied only to new views; recycled rows keep theirs and only get new
				// text and icon.
				if ( convertView == null ) {
					textView = new TextView( mContext );
					textView.setTextColor( Color.parseColor( "#575757" ) );
					textView.setTextSize( 16F );
					textView.setGravity( textGravity | Gravity.CENTER_VERTICAL );
					// Padding is in raw pixels, not scaled by density.
					textView.setPadding( 4, 12, 4, 12 );
					textView.setSingleLine( true );
					textView.setBackgroundResource( R.drawable.com_pop_list_color );
				} else {
					textView = (TextView)convertView;
				}
				ActionItem actionItem = mActionItems.get( position );
				textView.setText( actionItem.mTitle );
				textView.setCompoundDrawablePadding( 20 );
				// A null drawable shows the title with no icon.
				textView.setCompoundDrawablesWithIntrinsicBounds( actionItem.mDrawable, null, null, null );
				return textView;
			}
		} );
	}

	public void addAction( ActionItem actionItem )
	{
		if ( actionItem != null ) {
			mActionItems.add( actionItem );
			mIsDirty = true;
		}
	}

	public void cleanAction()
	{
		// Only marks the list dirty when something was actually removed.
		if ( mActionItems.isEmpty() != true ) {
			mActionItems.clear();
			mIsDirty = true;
		}
	}

	public ActionItem getAction( int position )
	{
		// Returns null for any index outside the list.
		if ( position < 0 || position >= mActionItems.size() ) {
			return null;
		}
		return mActionItems.get( position );
	}

	public void setItemOnClickListener( OnItemOnClickListener onItemOnClickListener )
	{
		mItemOnClickListener = onItemOnClickListener;
	}

	public static class ActionItem
	{
		public Drawable mDrawable;
		public CharSequence mTitle;
		
		/**
		 * The icon starts null; callers set mDrawable directly.
		 */
		public ActionItem( Context context, CharSequence title )
		{
			mTitle = title;
			mDrawable = null;
		}
	}

	public static abstract interface OnItemOnClickListener
	{
		public abstract void onItemClick( ActionItem actionItem, int aIndex );
	}

}
