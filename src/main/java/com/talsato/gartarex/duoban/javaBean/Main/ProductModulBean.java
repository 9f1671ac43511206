/*
 * Wraps one product category, its id and title, and the list of Product items in it, so the
 * category can be passed to the modular layout as a ModularData item.
 */
package com.talsato.gartarex.duoban.javaBean.Main;

import com.talsato.gartarex.duoban.ModularityLayout.ModularData;
import com.talsato.gartarex.duoban.javaBean.Product;

import java.util.List;

public class ProductModulBean implements ModularData<ProductModulBean> {
    private String cate_id;
    private String cate_title;

    private List<Product> list;

    public List<Product> getList() {
        return list;
    }

    public String getCate_id() {
        return cate_id;
    }

    public String getCate_title() {
        return cate_title;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setCate_title(String cate_title) {
        this.cate_title = cate_title;
    }

    public void setList(List<Product> list) {
        this.list = list;
    }

    /**
     * Always reports view type 0, so every item of this class gets the same view type.
     */
    public int getViewType() {
        return 0;
    }

    /**
     * Returns the item itself, because the class is both the layout data and its own bean.
     */
    public ProductModulBean getModulBean() {
        return this;
    }
}
