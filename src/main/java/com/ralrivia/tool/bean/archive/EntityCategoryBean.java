/*
 * Category entry parsed from JSON. The factories build local tabs in which categoryId and
 * commonCategoryId hold the same negative id, so these tabs never collide with parsed categories
 * that have non-negative ids.
 */
package com.ralrivia.tool.bean.archive;

import com.alibaba.fastjson.annotation.JSONField;

import app.tool.core.bean.BaseBean;

public class EntityCategoryBean extends BaseBean implements Cloneable {

    @JSONField(name = "categoryName")
    public String categoryName;
    @JSONField(name = "categoryId")
    public int categoryId;
    @JSONField(name = "commonCategoryId")
    public int commonCategoryId;

    private static EntityCategoryBean build(String name, int id) {
        EntityCategoryBean bean = new EntityCategoryBean();
        bean.categoryName = name;
        bean.categoryId = id;
        bean.commonCategoryId = id;
        return bean;
    }

    /**
     * 推荐：id 为负，请求时不会作为分类发送
     */
    public static EntityCategoryBean buildRecommendBean() {
        return build("推荐", -1);
    }

    public static EntityCategoryBean buildAllBean() {
        return build("全部", -2);
    }

    @Override
    public EntityCategoryBean clone() {
        try {
            // A shallow copy suffices because the fields are one String and two ints. The class
            // implements Cloneable, so the catch branch cannot run.
            return (EntityCategoryBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
