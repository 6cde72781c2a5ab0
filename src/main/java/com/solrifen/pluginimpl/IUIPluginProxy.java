package com.solrifen.pluginimpl;

import java.util.List;

import unnamed.H5PageParameter;

/**
 * UI层接口类
 */
public interface IUIPluginProxy {
	/**
	 * 获取UI对应的实现
	 */
	public IUIViewPlugin getUIPluginImpl();
	
	/**
	 * 插件需要权限
	 */
	public void pluginNeedAuthPermission(List<Object[]> params);
	
    /**
     * 向底层表明第三方插件的参数
     */
    public H5PageParameter getH5PageParameter();
    
    /**
     * 调用底层是否显示关闭按钮
     * @param isShow 是否显示关闭按钮
     */
    public void showCloseBtn(boolean isShow);

}
