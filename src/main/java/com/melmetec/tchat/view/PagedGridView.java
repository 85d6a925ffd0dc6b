/*
 * Builds a paged grid on top of PageScrollView by taking item views from a BaseAdapter and
 * distributing them into pages of columnCount times rowCount cells. Each page is a
 * SimpleGridLayout created on demand by getPageLayout and added as a child of the scrolling
 * container. refreshItems reuses existing item views as adapter convert views, appends views for
 * new positions, and trims surplus items and pages when the adapter shrinks. setAdapter swaps the
 * data observer and rebuilds from scratch; readAttributes must have run first because it creates
 * the lists and the observer.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.valtetro.yunkang.R;

import java.util.ArrayList;

/**
 * <p>
 * 一个按页布局的网格容器，类似于GridView，内部容纳的子视图需存放在网格单元内，每个网格单元均有指定的尺寸大小和空白。
 * 该容器直接继承自{@link PageScrollView},支持设置类似ViewPager的Margin，属性{@code pageMargin}
 * </p>
 * 页面切换通过{@link PageScroller.PageChangeListener}通知，使用者可以通过{@code setOnPageChangeListener}方法注册。该页面支持
 * 滚动至指定页面。
 * 
 * @see BaseAdapter
 */
public class PagedGridView extends PageScrollView {
	/**
	 * Page layouts in page order; index n holds adapter positions n*pageSize up to
	 * (n+1)*pageSize-1.
	 */
	private ArrayList<SimpleGridLayout> pageLayouts;
	/**
	 * Item views in adapter position order, across all pages; its size is the number of positions
	 * already realised.
	 */
	ArrayList<View> itemViews;
	private DataSetObserver dataObserver;
	private BaseAdapter adapter;

	// 属性：网络列数 [1,)
	private int columnCount = 4;
	// 配置项:行数:[1,)
	private int rowCount = 2;
	// 配置项：网格单元左边距
	private int itemMarginLeft = 0;
	// 配置项：网格单元上边距
	private int itemMarginTop = 0;
	// 配置项：网格单元右边距
	private int itemMarginRight = 0;
	// 配置项：网格单元下边距
	private int itemMarginBottom = 0;
	// 配置项：网格单元宽度
	private int itemWidth = 0;
	// 配置项：网格单元高度
	private int itemHeight = 0;
	// 配置项：网格列间隔
	private int columnSpace = 0;
	// 配置项：网格行间隔
	private int rowSpace = 0;
	// 网格单元点击事件监听器
	AdapterView.OnItemClickListener gridItemClickListener = null;

	private static final int DEFAULT_COLUMN_COUNT = 4;
	private static final int DEFAULT_ROW_COUNT = 2;

	/**
	 * One click handler shared by every item view created in refreshItems.
	 */
	private OnClickListener itemClickHandler = new PageItemClickListener(this);

	/**
	 * 默认构造函数，在程序中使用建议使用=>new PagedGridView(Context)
	 * 
	 * @param context
	 *            视图所在的上下文环境
	 */
	public PagedGridView(Context context) {
		// readAttributes also initialises the page and item lists and the data observer, so it
		// runs even without attributes.
		super(context);
		readAttributes(null);
	}

	/**
	 * 默认构造函数，由框架从xml文件中自动构造属性对应值的调用。<br>
	 * 
	 * @param context
	 *            视图所在的上下文环境
	 * @param attrs
	 *            属性值集合
	 */
	public PagedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	/**
	 * 默认构造函数，由框架从xml文件中自动构造属性对应值的调用。<br>
	 * 
	 * @param context
	 *            视图所在的上下文环境
	 * @param attrs
	 *            属性值集合
	 * @param defStyle
	 *            样式
	 */
	public PagedGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	/**
	 * 获取网络列数
	 * 
	 * @return
	 */
	public int getColumnCount() {
		return columnCount;
	}

	/**
	 * 注册页面状态改变通知监听器
	 * 
	 * @param listener
	 */
	public void setOnPageChangeListener(PageScroller.PageChangeListener listener) {
		addPageChangeListener(listener);
	}

	/**
	 * 设置网格列数
	 * 
	 * @param column
	 */
	public void setColumnCount(int column) {
		// Changing the grid shape only requests layout; pages already created keep the values they
		// were built with in createPageLayout.
		if (column < 1)
			throw new IllegalArgumentException("Argument '" + "column" + "' must > 0");
		columnCount = column;
		requestLayout();
	}

	/**
	 * 获取网格行数
	 * 
	 * @return
	 */
	public int getRowCount() {
		return rowCount;
	}

	/**
	 * 设置网格行数
	 * 
	 * @param row
	 */
	public void setRowCount(int row) {
		if (row < 1)
			throw new IllegalArgumentException("Argument '" + "row" + "' must > 0");
		rowCount = row;
		requestLayout();
	}

	/**
	 * 获取网格单元左空白
	 * 
	 * @return
	 */
	public int getItemMarginLeft() {
		return itemMarginLeft;
	}

	/**
	 * 设置网格单元左空白
	 * 
	 * @param padding
	 */
	public void setItemMarginLeft(int padding) {
		itemMarginLeft = padding;
		requestLayout();
	}

	/**
	 * 获取网格单元上空白
	 * 
	 * @return
	 */
	public int getItemMarginTop() {
		return itemMarginTop;
	}

	/**
	 * 设置网格单元上空白
	 * 
	 * @param padding
	 */
	public void setItemMarginTop(int padding) {
		itemMarginTop = padding;
		requestLayout();
	}

	/**
	 * 获取网格单元右空白
	 * 
	 * @return
	 */
	public int getItemMarginRight() {
		return itemMarginRight;
	}

	/**
	 * 设置网格单元右空白
	 * 
	 * @param padding
	 */
	public void setItemMarginRight(int padding) {
		itemMarginRight = padding;
		requestLayout();
	}

	/**
	 * 获取网格单元下空白
	 * 
	 * @return
	 */
	public int getItemMarginBottom() {
		return itemMarginBottom;
	}

	/**
	 * 设置网格单元下空白
	 * 
	 * @param padding
	 */
	public void setItemMarginBottom(int padding) {
		itemMarginBottom = padding;
		requestLayout();
	}

	/**
	 * 获取网格单元宽度
	 * 
	 * @return
	 */
	public int getItemWidth() {
		return itemWidth;
	}

	/**
	 * 设置网格单元宽度
	 * 
	 * @param width
	 */
	public void setItemWidth(int width) {
		itemWidth = width;
		requestLayout();
	}

	/**
	 * 获取网格单元高度
	 * 
	 * @return
	 */
	public int getItemHeight() {
		return itemHeight;
	}

	/**
	 * 设置网格单元高度
	 * 
	 * @param height
	 */
	public void setItemHeight(int height) {
		itemHeight = height;
		requestLayout();
	}

	/**
	 * 获取列间隔
	 * 
	 * @return
	 */
	public int getColumnSpace() {
		return columnSpace;
	}

	/**
	 * 设置列间隔
	 * 
	 * @param columnSpace
	 */
	public void setColumnSpace(int columnSpace) {
		this.columnSpace = columnSpace;
		requestLayout();
	}

	/**
	 * 获取行间隔
	 * 
	 * @return
	 */
	public int getRowSpace() {
		return rowSpace;
	}

	/**
	 * 设置行间隔
	 * 
	 * @param rowSpace
	 */
	public void setRowSpace(int rowSpace) {
		this.rowSpace = rowSpace;
		requestLayout();
	}

	/**
	 * 获取事件监听器
	 * 
	 * @return
	 */
	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return gridItemClickListener;
	}

	/**
	 * Clicks are kept in a field separate from the superclass's listener, so the getter and setter
	 * here use only the grid's own listener.
	 */
	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gridItemClickListener = listener;
	}

	/**
	 * 读取自定义属性值
	 * 
	 * @param attrs
	 */
	private void readAttributes(AttributeSet attrs) {
		// Column and row counts from XML that are zero or negative fall back to 4 and 2; indices
		// follow the PagedGridView styleable order.
		pageLayouts = new ArrayList<SimpleGridLayout>();
		itemViews = new ArrayList<View>();
		dataObserver = new GridDataObserver(this);
		if (null != attrs) {
			TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PagedGridView);
			int count = array.getIndexCount();
			for (int i = 0; i < count; i++) {
				int index = array.getIndex(i);
				switch (index) {
				case 0:
					int tempColumn = array.getInt(index, DEFAULT_COLUMN_COUNT);
					tempColumn = tempColumn <= 0 ? DEFAULT_COLUMN_COUNT : tempColumn;
					this.columnCount = tempColumn;
					continue;
				case 1:
					int tempRow = array.getInt(index, DEFAULT_ROW_COUNT);
					tempRow = tempRow <= 0 ? DEFAULT_ROW_COUNT : tempRow;
					this.rowCount = tempRow;
					continue;
				case 2:
					this.itemMarginLeft = array.getDimensionPixelOffset(index, 0);
					continue;
				case 3:
					this.itemMarginTop = array.getDimensionPixelOffset(index, 0);
					continue;
				case 4:
					this.itemMarginRight = array.getDimensionPixelOffset(index, 0);
					continue;
				case 5:
					this.itemMarginBottom = array.getDimensionPixelOffset(index, 0);
					continue;
				case 6:
					this.itemWidth = array.getDimensionPixelSize(index, 0);
					continue;
				case 7:
					this.itemHeight = array.getDimensionPixelSize(index, 0);
					continue;
				case 8:
					this.columnSpace = array.getDimensionPixelOffset(index, 0);
					continue;
				case 9:
					this.rowSpace = array.getDimensionPixelOffset(index, 0);
					continue;
				default:
					continue;
				}
			}
			array.recycle();
		}
	}

	public int getItemViewCount() {
		return itemViews.size();
	}

	/*
	 * 设置网格单元的视图数据
	 */
	public void setAdapter(BaseAdapter adapter) {
		// The observer is detached from the old adapter before the views are cleared, and attached
		// to the new one before rebuilding.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		clearItems();
		this.adapter = adapter;
		if (this.adapter != null) {
			this.adapter.registerDataSetObserver(dataObserver);
		}
		// After rebuilding, listeners receive the new page count and a page-selected event for the
		// current index.
		refreshItems();
		notifyPageCountChanged();
		dispatchPageSelected(getCurrentPageIndex(), getCurrentPage());
	}

	/**
	 * 控制选择框是否显示.
	 */
	public void setItemsChecked(boolean isNeed) {
		// Each item view is cast to GroupMemberItemView, so the checkbox toggle applies only to
		// items whose data has a count of zero.
		int count = itemViews.size();
		for (int i = 0; i < count; i++) {
			GroupMemberItemView itemView = ((GroupMemberItemView) itemViews.get(i));
			ItemData data = itemView.getCurrentItemData();
			if (null != data) {
				if (data.getCount() == 0) {
					itemView.setCheckBoxVisible(isNeed);
				}
			}
		}
	}

	public boolean removeItemView(GroupMemberItemView needRemovedView) {
		boolean flag = false;
		if ((needRemovedView == null) || (itemViews == null)) {
			return flag;
		}
		// Removes the view only from the item list; the page layout holding it is not touched.
		if (itemViews.contains(needRemovedView)) {
			itemViews.remove(needRemovedView);
			flag = true;
		}
		return flag;
	}

	/**
	 * 清空所有页面及网格单元视图。
	 */
	final void clearItems() {
		// Removing the pages notifies page count listeners through the removeAllViews override.
		removeAllViews();
		pageLayouts.clear();
		itemViews.clear();
	}

	/**
	 * 根据适配器重新排列页面子视图。
	 */
	final void refreshItems() {
		if (null != adapter) {
			// The page index is captured before any pages are removed so it can be compared with
			// the new page count.
			int pIndex = getCurrentPageIndex();
			// 1. 若Adapter中所含项数大于现存项，增加更多项或修改已有项:默认不再回收资源，即不删除原有View对象，修改相应的View元素中的变量
			int adapterCount = adapter.getCount();
			SimpleGridLayout pageLayout;
			View convertView;
			View childView;
			for (int i = 0; i < adapterCount; i++) {
				pageLayout = getPageLayout(i);

				convertView = null;
				boolean addedByMe = false;
				// Positions already holding a view pass it to the adapter as the convert view;
				// only new positions get a listener, are tracked and are placed on a page.
				if (i < itemViews.size()) {
					childView = itemViews.get(i);
					convertView = childView;
					addedByMe = false;
				} else {
					addedByMe = true;
				}
				convertView = adapter.getView(i, convertView, pageLayout);
				if (addedByMe && null != convertView) {
					convertView.setOnClickListener(itemClickHandler);
					itemViews.add(convertView);
					// 将View加入相应一页
					pageLayout.addView(convertView);
				}
			}

			// 删除多余项目
			if (adapterCount < itemViews.size()) {
				// Example with 4 by 2 cells and 19 items shrinking to 10: the last page is page 1
				// with 2 items, so 6 views are removed from indices 7 down to 2 of that page, page
				// 2 is dropped, the list is trimmed to 10, and a current page of 2 scrolls to page
				// 1.
				SimpleGridLayout layout;
				// 页大小
				int pageUnitCount = columnCount * rowCount;
				// 1. 若Adapter中所含项数小于现存项，则最后一页应删除一些多余项以符合项数要求
				// 最后一项所在页的索引
				int removeFrom = adapterCount > 0 ? adapterCount - 1 : 0;
				// 最后一页的实际项数
				int lastPageCount = adapterCount > 0 ? (adapterCount - 1) % pageUnitCount + 1 : 0;
				// 最后一项所在的页面
				layout = getPageLayout(removeFrom);
				// 最后一页可能多于实际数据项，需要删除多余的
				int deletaldViewCount = layout.getChildCount() - lastPageCount;
				if (deletaldViewCount > 0) {
					// Going from the highest index downwards keeps the lower indices valid while
					// views are removed.
					for (int i = deletaldViewCount - 1; i >= 0; i--) {
						// 从最后一项往前删
						layout.removeViewAt((adapterCount + i) % (pageUnitCount));
						itemViews.remove(adapterCount + i);
					}
				}
				// 2. 删除多余的页面

				// 最后一个应该出现的页面
				int lastPageIndex = (adapterCount - 1) / (pageUnitCount);
				// 布局内页面比应该出现的页面多,多出的一律删除
				int pageCount = pageLayouts.size();
				// With zero items, (0 - 1) / pageSize truncates to 0, so page 0 is kept and
				// emptied below.
				for (int i = pageCount - 1; i >= (lastPageIndex + 1); i--) {
					this.removeViewAt(i);
					pageLayouts.remove(i);
				}

				// 3. 如果所有项已被删除，则清空最后的页面
				// 清除剩余页面内的冗余子视图
				if (adapterCount == 0 && pageLayouts.size() > 0) {
					pageLayout = pageLayouts.get(0);
					pageLayout.removeAllViews();
				}
				// 清空视图列表
				if (adapterCount < itemViews.size()) {
					for (int i = itemViews.size() - 1; i >= adapterCount; i--) {
						// 从最后一项往前删
						itemViews.remove(i);
					}
				}
				// 当前页已被删除时滚动至最后一页
				int lastPageIdx = getPageCount() - 1;
				// Only a current page beyond the remaining pages is moved; otherwise the view
				// stays where it was.
				if (pIndex > lastPageIdx) {
					scrollToPage(lastPageIdx);
				}
			}
		}

	}

	/**
	 * Maps a position to its page, e.g. position 17 with 8 cells per page is page 2. A missing
	 * page is created and appended, which relies on positions arriving in ascending order; a
	 * negative position returns null.
	 */
	private SimpleGridLayout getPageLayout(int viewIndex) {
		SimpleGridLayout pageLayout = null;
		if (viewIndex >= 0) {
			// 页大小
			int pageUnitCount = columnCount * rowCount;
			// 当前项所属的页在所有的页面中的索引
			int pageIndex = viewIndex / pageUnitCount;
			// 检测页面是否已创建，未创建则新建
			if (pageIndex < pageLayouts.size()) {
				// 已经创建
				pageLayout = pageLayouts.get(pageIndex);
			} else {
				// 页未创建
				pageLayout = createPageLayout();
				pageLayouts.add(pageLayout);
				this.addView(pageLayout);
			}
		}

		return pageLayout;
	}

	/**
	 * New pages copy the grid's current size, spacing and margin settings.
	 */
	private SimpleGridLayout createPageLayout() {
		SimpleGridLayout pageLayout = new SimpleGridLayout(getContext());
		pageLayout.setColumnCount(columnCount);
		pageLayout.setRowCount(rowCount);
		pageLayout.setItemWidth(itemWidth);
		pageLayout.setItemHeight(itemHeight);
		pageLayout.setColumnSpace(columnSpace);
		pageLayout.setRowSpace(rowSpace);
		pageLayout.setItemMargin(itemMarginLeft, itemMarginTop, itemMarginRight, itemMarginBottom);
		return pageLayout;
	}

}
