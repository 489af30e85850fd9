/*
 * Unwraps a MallGroup response into one that carries only its book list and status code. When the
 * response has no MallGroup, the new result's data is left unset.
 */
package com.yr.cdread.fragment;

import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.MallGroup;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * 书籍列表映射转换
 */
class MallGroupToBookListMapper implements Function<BaseResult<MallGroup>, BaseResult<List<BookInfo>>> {
    MallGroupToBookListMapper(BookInfoListFragment bookInfoListFragment) {
    }

    @Override
    public BaseResult<List<BookInfo>> apply(BaseResult<MallGroup> response) throws Exception {
        BaseResult<List<BookInfo>> result = new BaseResult<>();
        result.setCode(response.getCode());
        if (response.getData() != null) {
            result.setData(response.getData().getData());
        }
        return result;
    }
}
