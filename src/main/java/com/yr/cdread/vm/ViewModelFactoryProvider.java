/*
 * Builds a ViewModelFactory from a new BookInfoModel for the local shelf, another new
 * BookInfoModel for books, and the shelf repository from EngineRegistry for the server. Each call
 * creates fresh local repositories.
 */
package com.yr.cdread.vm;

import android.content.Context;

import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.dao.helper.BookInfoModel;
import com.yr.cdread.vm.repository.BookRepository;
import com.yr.cdread.vm.repository.ShelfRepository;

public class ViewModelFactoryProvider {

    private static BookRepository createBookRepository() {
        return new BookInfoModel();
    }

    private static ShelfRepository createLocalShelfRepository() {
        return new BookInfoModel();
    }

    private static ShelfRepository createRemoteShelfRepository() {
        return EngineRegistry.getInstance().getShelfRepository();
    }

    public static ViewModelFactory createViewModelFactory(Context context) {
        return new ViewModelFactory(createLocalShelfRepository(), createRemoteShelfRepository(), createBookRepository());
    }
}
