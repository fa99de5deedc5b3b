/*
 * Holds one page of a paged list: the page number, count, page size, total count, total pages, a
 * field named int1, and the items. It can also report the runtime classes of its items.
 * getGenericTypes follows lists through the first element of each nested list and returns a
 * two-element array whose first slot is set to ResultPageTemp.class. Result.getGenericTypes defers
 * to this method when its data is exactly this class.
 */
package com.cyvara.cloud.patient.entity;

import com.weltario.lbaseframework.entity.BaseEntity;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ResultPageTemp<T> extends BaseEntity implements Serializable {

	public static final long serialVersionUID = 9039653444381799349L;

	public int pageNo;
    public int count;
    public int pageSize;
    public int totalCount;
    public int totalPage;
    public int int1;
	public List<T> lists;
	public ResultPageTemp() {

	}
	public ResultPageTemp(int pageNo, int count, int pageSize, int totalCount, int totalPage,
            int int1, List<T> lists) {
		super();
		this.pageNo = pageNo;
		this.count = count;
		this.pageSize = pageSize;
		this.totalCount = totalCount;
		this.totalPage = totalPage;
		this.int1 = int1;
		this.lists = lists;
	}
	public int getCount() {
        return count;
    }

	// 递归取出 lists 的类型链，首项替换为 ResultPageTemp
    public Type[] getGenericTypes() {
		// Worked case: lists is an ArrayList holding a PieChartEntity, which gives
		// {ArrayList.class, PieChartEntity.class}, and then slot 0 becomes ResultPageTemp.class.
		// An empty list yields {ResultPageTemp.class, ArrayList.class}, and null lists yield null.
		Type[] types = getGenericTypes2(ResultPageTemp.class, lists);
		if (types != null) {
			types[0] = ResultPageTemp.class;
		}
		return types;
	}
	public static Type[] getGenericTypes2(Class<?> clazz, Object object) {
		if (object == null)
			return null;
		Class<?> objectClass = object.getClass();
		Type[] types = new Type[]{clazz, objectClass};
		if (ArrayList.class.equals(objectClass)) {
			ArrayList<?> list = (ArrayList<?>) object;
			if (list.isEmpty()) {
				return types;
			} else {
				return getGenericTypes2(ArrayList.class, list.get(0));
			}
		} else if (object instanceof List) {
			List<?> list = (List<?>) object;
			if (list.isEmpty()) {
				return types;
			} else {
				return getGenericTypes2(List.class, list.get(0));
			}
		} else {
			return types;
		}
	}
	public int getInt1() {
        return int1;
    }

    
	public List<T> getLists() {
		return lists;
	}
    
	public int getPageNo() {
        return pageNo;
    }
    
	public int getPageSize() {
        return pageSize;
    }
   
	public int getTotalCount() {
        return totalCount;
    }
    
    public int getTotalPage() {
        return totalPage;
    }


    public void setCount(int count) {
        this.count = count;
    }
    public void setInt1(int int1) {
        this.int1 = int1;
    }
   
	public void setLists(List<T> lists) {
		this.lists = lists;
	}
   
	public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
    
	public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
   
	public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

	@Override
	public String toString() {
		return "ResultPageTemp{" +
				"pageNo=" + pageNo +
				", count=" + count +
				", pageSize=" + pageSize +
				", totalCount=" + totalCount +
				", totalPage=" + totalPage +
				", int1=" + int1 +
				", lists=" + lists +
				'}';
	}
}
