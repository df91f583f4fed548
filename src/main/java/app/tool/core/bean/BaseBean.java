package app.tool.core.bean;

/**
 * 列表数据的基类；getHolderMapKey 为列表按 key 查找 holder 所用。
 */
public abstract class BaseBean {

    public String getHolderMapKey() {
        return null;
    }
}
