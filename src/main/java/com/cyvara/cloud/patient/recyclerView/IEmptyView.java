package com.cyvara.cloud.patient.recyclerView;

/**
 * 描述：RecyclerView的空视图，请继承该接口再写相应的布局变化
 */

public interface IEmptyView {
}
