package android.databinding;

/**
 * 数据绑定组件接口; 绑定编译器通常生成此接口, 本项目的布局没有自定义 BindingAdapter, 故为空
 */
public interface DataBindingComponent {
}
