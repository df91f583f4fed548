package app.tool.core.view.base;

/**
 * presenter所绑定view的标记接口
 */
public interface ActivityAware {
}
