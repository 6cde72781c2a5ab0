/*
 * Drives up to three WheelView columns found in a given view, for one-, two- or three-level option
 * lists in which each lower level is indexed by the selections above it. setPicker must be called
 * before any other method, since it looks up the wheels and installs the adapters. When linkage is
 * on, setPicker also attaches listeners that reload the lower wheels whenever an upper selection
 * changes. A change on the first wheel refreshes the second wheel, then chains into the second
 * wheel's listener to refresh the third. The other methods set cyclic scrolling, read the three
 * positions, or restore them.
 */
package unnamed;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.belnevia.widget.R;

import java.util.ArrayList;

public class WheelOptionsPicker<T> {
    private View view;
    private WheelView options1Wheel;
    private WheelView options2Wheel;
    private WheelView options3Wheel;
    private ArrayList<T> items1;
    /**
     * items2.get(i) lists the choices under items1 entry i, and items3.get(i).get(j) lists those
     * under second-level entry j of entry i.
     */
    private ArrayList<ArrayList<T>> items2;
    private ArrayList<ArrayList<ArrayList<T>>> items3;
    private OnItemSelectedListener listener1;
    private OnItemSelectedListener listener2;
    //是否联动
    private boolean linkage = false;

    public WheelOptionsPicker(View view) {
        super();
        this.view = view;
        setView(view);
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * 设置选项数据
     */
    public void setPicker(ArrayList<T> items1,
                          ArrayList<ArrayList<T>> items2,
                          ArrayList<ArrayList<ArrayList<T>>> items3,
                          boolean linkage) {
        //是否连动
        this.linkage = linkage;
        this.items1 = items1;
        this.items2 = items2;
        this.items3 = items3;
        // The first adapter's second argument is 12 when there is no second level, 8 for two
        // levels and 4 for three.
        int len;
        if (this.items3 == null) {
            len = 8;
        }else {
            len = 4;
        }
        if (this.items2 == null) {
            len = 12;
        }

        // 初始化滚轮
        options1Wheel = (WheelView) view.findViewById(R.id.options1);
        options1Wheel.setAdapter(new ArrayWheelAdapter<>(this.items1,len));// 设置显示数据
        options1Wheel.setCurrentItem(0);// 初始化时显示的数据

        options2Wheel = (WheelView) view.findViewById(R.id.options2);
        if (this.items2 != null && this.items2.size() != 0) {
            options2Wheel.setAdapter(new ArrayWheelAdapter<>(this.items2.get(0)));// 设置显示数据
        }
        // The first wheel was just set to 0, so the second wheel starts at 0 too.
        options2Wheel.setCurrentItem(options1Wheel.getCurrentItem());// 初始化时显示的数据

        options3Wheel = (WheelView) view.findViewById(R.id.options3);
        if (this.items3 != null && this.items3.size() != 0) {
            options3Wheel.setAdapter(new ArrayWheelAdapter<>(this.items3.get(0).get(0)));// 设置显示数据
        }
        options3Wheel.setCurrentItem(options3Wheel.getCurrentItem());// 初始化时显示的数据

        options1Wheel.setTextSize(25);
        options2Wheel.setTextSize(25);
        options3Wheel.setTextSize(25);
        // A missing level hides its wheel without giving it an adapter.
        if (this.items2 == null) {
            options2Wheel.setVisibility(View.GONE);
        }
        if (this.items3 == null) {
            options3Wheel.setVisibility(View.GONE);
        }
        // 联动监听器
        listener1 = new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                int opt2Select = 0;
                if (WheelOptionsPicker.this.items2 != null) {
                    // The second wheel's position is kept if the new sublist still has it,
                    // otherwise it moves to the last entry. For example, position 5 with 3 items
                    // becomes 2, and an empty sublist gives -1.
                    opt2Select = options2Wheel.getCurrentItem();
                    // 联动
                    if (opt2Select >= WheelOptionsPicker.this.items2.get(index).size() - 1) {

                        opt2Select = WheelOptionsPicker.this.items2.get(index).size() - 1;
                    }
                    options2Wheel.setAdapter(new ArrayWheelAdapter<>(
                            WheelOptionsPicker.this.items2.get(index)));
                    options2Wheel.setCurrentItem(opt2Select);
                }
                if (WheelOptionsPicker.this.items3 != null) {
                    // This chained call makes the third wheel follow the refreshed second wheel,
                    // even though the second wheel itself fired nothing.
                    listener2.onItemSelected(opt2Select);
                }

            }
        };

        listener2 = new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                if (WheelOptionsPicker.this.items3 != null) {
                    int opt1Select = options1Wheel.getCurrentItem();
                    // Each index is clamped to its list's last entry before use: first the
                    // first-wheel position, then the given second-level index, then the third
                    // wheel's own position.
                    opt1Select = opt1Select >= WheelOptionsPicker.this.items3.size() - 1 ? WheelOptionsPicker.this.items3.size() - 1
                            : opt1Select;
                    index = index >= WheelOptionsPicker.this.items2.get(opt1Select).size() - 1 ? WheelOptionsPicker.this.items2
                            .get(opt1Select).size() - 1 : index;
                    int opt3 = options3Wheel.getCurrentItem();
                    opt3 = opt3 >= WheelOptionsPicker.this.items3.get(opt1Select).get(index).size() - 1 ? WheelOptionsPicker.this.items3
                            .get(opt1Select).get(index).size() - 1 : opt3;
                    // The adapter looks up its sublist with the first wheel's raw position, while
                    // the clamps above used opt1Select.
                    options3Wheel.setAdapter(new ArrayWheelAdapter<>(
                            WheelOptionsPicker.this.items3.get(options1Wheel.getCurrentItem()).get(
                                    index)));
                    options3Wheel.setCurrentItem(opt3);
                }

            }
        };

        // 添加联动监听
        if (items2 != null && linkage)
            options1Wheel.setOnItemSelectedListener(listener1);
        // Without linkage no listener is attached, so the lower wheels keep the first sublists
        // loaded above, whatever is chosen.
        if (items3 != null && linkage)
            options2Wheel.setOnItemSelectedListener(listener2);
    }

    /**
     * 设置是否循环滚动
     */
    public void setCyclic(boolean cyclic) {
        // Requires setPicker to have run, because the wheel fields are null before that.
        options1Wheel.setCyclic(cyclic);
        options2Wheel.setCyclic(cyclic);
        options3Wheel.setCyclic(cyclic);
    }

    /**
     * 设置是否循环滚动
     *
     * @param cyclic1 第一级
     * @param cyclic2 第二级
     * @param cyclic3 第三级
     */
    public void setCyclicOptions(boolean cyclic1, boolean cyclic2,
                                 boolean cyclic3) {
        options1Wheel.setCyclic(cyclic1);
        options2Wheel.setCyclic(cyclic2);
        options3Wheel.setCyclic(cyclic3);
    }

    /**
     * 返回当前选中的结果对应的位置数组 因为支持三级联动效果，分三个级别索引，0，1，2。
     *
     * @return [0, 1, 2]
     */
    public int[] getCurrentPositions() {
        int[] currentPositions = new int[3];
        // All three positions are returned, even for hidden wheels.
        currentPositions[0] = options1Wheel.getCurrentItem();
        currentPositions[1] = options2Wheel.getCurrentItem();
        currentPositions[2] = options3Wheel.getCurrentItem();
        return currentPositions;
    }

    /**
     * 设置选项的默认位置
     *
     * @param option1 第1条目
     * @param option2 第2条目
     * @param option3 第3条目
     */
    public void setCurrentPositions(int option1, int option2, int option3) {
        // With linkage, the lower wheels first get the sublists under option1 and option2, so the
        // positions below index the right lists.
        if (linkage) {
            updateAdapters(option1, option2, option3);
        }
        options1Wheel.setCurrentItem(option1);
        options2Wheel.setCurrentItem(option2);
        options3Wheel.setCurrentItem(option3);
    }

    private void updateAdapters(int option1, int option2, int option3) {
        if (items2 != null) {
            // Example: setCurrentPositions(2, 1, 0) loads items2.get(2) here and
            // items3.get(2).get(1) below.
            options2Wheel.setAdapter(new ArrayWheelAdapter<>(items2.get(option1)));
            options2Wheel.setCurrentItem(option2);
        }
        if (items3 != null) {
            options3Wheel.setAdapter(new ArrayWheelAdapter<>(items3.get(option1).get(option2)));
            options3Wheel.setCurrentItem(option3);
        }
    }
}
