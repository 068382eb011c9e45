// Stand-in for Android data binding's ViewDataBinding: the type of BaseActivity.initView's
// parameter. The project binds its views with ButterKnife, so no binding is ever made.
package android.databinding;

/**
 * Empty, unlike the real class, which has getRoot and the binding methods.
 */
public abstract class ViewDataBinding {
}
