/*
 * Builds a horizontally scrollable row of text tabs, with a thin full-width line along the bottom
 * and a colored underline under the chosen tab. Styling comes from XML attributes or setters.
 * init() must then run to create the scroll view, the tab row and both lines, and to create the
 * tab lists, before add(), clear() or setSelected() are used. Each added tab stores its position
 * as its view tag. A click reads that tag and calls setSelected, which recolors the text, moves
 * the underline and scrolls the tab into view; the position is then reported to the optional
 * listener.
 */
package com.selravan.drpd.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.drpd.R;
import com.selravan.drpd.util.LogUtil;

import java.util.ArrayList;

public class SimpleHTabView extends RelativeLayout implements View.OnClickListener{

    private Context context;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout linearLayout;
    private TextView fullUnderLine;
    private TextView selectedUnderLine;
    /**
     * Position of the highlighted tab, or -1 when nothing is selected; setSelected uses it to
     * restore the previous tab's color.
     */
    private int selectedIndex = -1;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    /**
     * Parallel lists: entry i of each belongs to the tab whose tag is i.
     */
    private ArrayList<TextView> tabViewList;
    private ArrayList<String> tabListTxt;

    //tab属性
    private int tabWidth = 0;
    private float textSize = 15;
    private int tabLeftPadding = 0;
    private int tabTopPadding = 0;
    private int tabRightPadding = 0;
    private int tabBottomPadding = 0;
    private int leftMargin = 0;

    private int textColor =  Color.BLACK;
    private int textSelectedColor =  Color.parseColor("#E0C29C");
    private int underLineColor =  Color.parseColor("#F3F3F3");
    private int selectedUnderLineColor = Color.parseColor("#E0C29C");


    public SimpleHTabView(Context context) {
        super(context);
        this.context = context;
    }
    /**
     * Only the XML constructors read styled attributes; the one-argument constructor keeps the
     * field defaults.
     */
    public SimpleHTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttr(attrs);
    }

    public SimpleHTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttr(attrs);
    }
    public void init(){

        this.tabListTxt = new ArrayList<String>();
        this.tabViewList = new  ArrayList<TextView>();

        // 2 dp converted to pixels is the height of both the full line and the selected underline.
        int underLineHeight = dip2px(context, 2);


        horizontalScrollView = new HorizontalScrollView(context);
        RelativeLayout.LayoutParams HorizontalScrollViewLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        );
        horizontalScrollView.setLayoutParams(HorizontalScrollViewLayout);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);

        linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutLayout = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT
        );
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(linearLayoutLayout);


        fullUnderLine = new TextView(context);
        RelativeLayout.LayoutParams fullUnderLineLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, underLineHeight);
        fullUnderLineLayout.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        fullUnderLine.setBackgroundColor(underLineColor);
        fullUnderLine.setLayoutParams(fullUnderLineLayout);


        selectedUnderLine = new TextView(context);
        // Starts tabWidth wide, so with the default 0 the underline has no width until setSelected
        // sizes it.
        RelativeLayout.LayoutParams selectedUnderLineLayout = new RelativeLayout.LayoutParams(tabWidth, underLineHeight);
        selectedUnderLineLayout.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        selectedUnderLine.setBackgroundColor(selectedUnderLineColor);
        selectedUnderLine.setLayoutParams(selectedUnderLineLayout);

        RelativeLayout contentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams contentLayoutLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT
        );
        contentLayout.setLayoutParams(contentLayoutLayout);
        // The underline shares this container with the tab row and is added after it, so it draws
        // on top of the tabs and scrolls with them.
        contentLayout.addView(linearLayout);
        contentLayout.addView(selectedUnderLine);
        horizontalScrollView.addView(contentLayout);

        // The full line is added first, so the scroll view added next is drawn above it.
        this.addView(fullUnderLine);
        this.addView(horizontalScrollView);
    }
    //添加TAB
    public void add(String tabTxt){
        TextView txtView = new TextView(context);
        // A positive tabWidth gives fixed-width tabs; otherwise each tab wraps its text.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                tabWidth <= 0 ? RelativeLayout.LayoutParams.WRAP_CONTENT : tabWidth,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        layout.setMargins(leftMargin, 0, 0, 0);
        txtView.setLayoutParams(layout);
        txtView.setPadding(tabLeftPadding, tabTopPadding, tabRightPadding, tabBottomPadding);
        txtView.setGravity(Gravity.CENTER);
        txtView.setOnClickListener(this);
        // The tag is the count before this tab is added, which is its zero-based position, read
        // back by onClick.
        txtView.setTag(tabListTxt.size());
        txtView.setTextColor(this.textColor);
        txtView.setText(tabTxt);
        txtView.setTextSize(textSize);


        tabViewList.add(txtView);//加入数据集合
        tabListTxt.add(tabTxt);

        linearLayout.addView(txtView);
    }
    //清空TAB
    public void clear(){
        tabViewList.clear();
        tabListTxt.clear();
        linearLayout.removeAllViews();
        // Reset so setSelected does not try to recolor a tab that no longer exists.
        selectedIndex = -1;
    }
    public  void setFullUnderLineColor(int color){

        this.underLineColor = color;
        if(fullUnderLine != null)
        {
            fullUnderLine.setBackgroundColor(this.underLineColor);
        }
    }
    public  void setSelectedUnderLineColor(int color){

        this.selectedUnderLineColor =color;
        if(selectedUnderLine != null)
            selectedUnderLine.setBackgroundColor(this.selectedUnderLineColor);
    }
    /**
     * 选中
     * @param index
     */
    public void setSelected(int index){

        // Restores the normal color of the previous tab before highlighting the new one.
        if(selectedIndex >= 0)
            tabViewList.get(selectedIndex).setTextColor(this.textColor);


        // The underline is placed from measured text widths, not from laid-out views, so it can
        // move before layout. Example: tabWidth 100, leftMargin 10, index 2 gives itemW 230 (each
        // tab's own margin included) and an underline starting at 230 + tabLeftPadding.
        int itemW = leftMargin;
        for(int i = 0;i < index;i++){
            itemW += getTabItemWidth(i) + leftMargin;
        }
        // index must lie between 0 and the tab count minus one, or the list lookups here and below
        // throw.
        int currIndexItemW = getTabItemWidth(index);

        RelativeLayout.LayoutParams underLineLayout = (RelativeLayout.LayoutParams)this.selectedUnderLine.getLayoutParams();
        // Padding is subtracted so the underline covers only the text area; with a fixed tabWidth
        // of 100 and paddings of 10 and 10 it is 80 px wide.
        underLineLayout.width = currIndexItemW - tabLeftPadding - tabRightPadding;
        underLineLayout.setMargins(itemW + tabLeftPadding, 0, 0, 0);
        this.selectedUnderLine.setLayoutParams(underLineLayout);


        //修改选中值
        TextView nowIndexView = tabViewList.get(index);


        nowIndexView.setTextColor(this.textSelectedColor);

        this.selectedIndex = index;

        // getLeft and getWidth come from the last layout pass, unlike the measured widths used for
        // the underline above.
        scrollBar(nowIndexView.getLeft(), nowIndexView.getWidth());

    }
    private int getTabItemWidth(int index){
        // A fixed tabWidth wins; otherwise the width is the text measured with the tab's own paint
        // plus horizontal padding, so text of 42.7 px with paddings of 8 and 8 gives 58.
        if(this.tabWidth > 0) return this.tabWidth;
        float textW = tabViewList.get(index).getPaint().measureText(tabListTxt.get(index));
        return (int)textW + tabLeftPadding + tabRightPadding;
    }

    /**
     * Text colors apply to tabs added or deselected afterwards; tabs already shown keep their
     * current color.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSelectedColor(int textSelectedColor) {
        this.textSelectedColor = textSelectedColor;
    }
    //设置TAB边距
    public void setTabPadding(int left, int top, int right, int bottom) {

        // These values, like leftMargin and tabWidth, are copied into each tab in add(), while
        // setSelected reads the current ones, so they need to be set before tabs are added.
        this.tabLeftPadding = left;
        this.tabTopPadding = top;
        this.tabRightPadding = right;
        this.tabBottomPadding = bottom;
    }
    //Tab 左侧边距
    public void setLeftMargin(int margin){
        this.leftMargin = margin;
    }
    //设置Tab 宽
    public void setTabWidth(int w){
        this.tabWidth = w;
    }

    /**
     * 被选中时自动移动滚动条至可见区域
     * @param start
     * @param width
     */
    public void scrollBar(int start, int width){

        // center is the tab's midpoint measured from the left edge of the visible viewport.
        int center = (start - horizontalScrollView.getScrollX() + (width / 2));

        int rightP = horizontalScrollView.getWidth();


        // Scrolls only when the midpoint comes within two tab widths of either edge, then centers
        // the tab: viewport 1000, scrollX 0, start 900 and width 100 give center 950 > 800, so it
        // scrolls to 950 - 500 + 0 = 450.
        if(center > rightP - (width * 2) || center < width * 2){
            this.horizontalScrollView.smoothScrollTo(center - horizontalScrollView.getWidth() / 2 + horizontalScrollView.getScrollX(), 0);
        }

    }
    /**
     * 单位转换   dp -> px
     *
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 2 dp at density 2.75 is 5.5,
        // plus 0.5 gives 6.
        return (int) (dpValue * scale + 0.5f);
    }
    private void initAttr(AttributeSet attrs){
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.SimpleHTabView);
        // Dimensions arrive in pixels and are truncated; only left and right padding can be set
        // from XML.
        this.tabLeftPadding =(int) ta.getDimension(R.styleable.SimpleHTabView_htab_padding_left, 0);
        this.tabRightPadding = (int)ta.getDimension(R.styleable.SimpleHTabView_htab_padding_right, 0);

        // Every color attribute falls back to the same default, which differs from the field
        // initializers for textColor and underLineColor.
        this.selectedUnderLineColor = ta.getColor(R.styleable.SimpleHTabView_htab_selected_line_color, Color.parseColor("#E0C29C"));
        this.underLineColor = ta.getColor(R.styleable.SimpleHTabView_htab_underline_color, Color.parseColor("#E0C29C"));

        this.textColor = ta.getColor(R.styleable.SimpleHTabView_htab_text_color, Color.parseColor("#E0C29C"));
        this.textSelectedColor = ta.getColor(R.styleable.SimpleHTabView_htab_text_selected_color, Color.parseColor("#E0C29C"));

        this.textSize = ta.getInt(R.styleable.SimpleHTabView_htab_text_size, 15);

        LogUtil.info(context, String.valueOf(this.textSize));


        // The TypedArray must be recycled once read and not used afterwards.
        ta.recycle();//回收内存

    }

    @Override
    public void onClick(View v) {
        // The tag set in add() is the tab position.
        setSelected((int)v.getTag());
        //回调实现
        if(onItemSelectedListener != null){
            // No AdapterView exists, so the parent is null, and both position and id are the tab
            // position.
            onItemSelectedListener.onItemSelected(null, v, (int)v.getTag(), (int)v.getTag());
        }
    }

    /**
     * The listener is called only on clicks; calling setSelected directly does not notify it.
     */
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
