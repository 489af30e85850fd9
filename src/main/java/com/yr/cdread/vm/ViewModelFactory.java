/*
 * Android ViewModelProvider factory that builds ShelfViewModel from the three repositories passed
 * to its package-private constructor. Any other requested class makes create throw
 * IllegalArgumentException.
 */
package com.yr.cdread.vm;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.yr.cdread.vm.repository.BookRepository;
import com.yr.cdread.vm.repository.ShelfRepository;

public class ViewModelFactory implements ViewModelProvider.Factory {
    private final ShelfRepository localShelfRepository;
    private final ShelfRepository remoteShelfRepository;
    private final BookRepository bookRepository;

    ViewModelFactory(ShelfRepository localShelfRepository, ShelfRepository remoteShelfRepository, BookRepository bookRepository) {
        this.localShelfRepository = localShelfRepository;
        this.remoteShelfRepository = remoteShelfRepository;
        this.bookRepository = bookRepository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also accepts ViewModel or any other supertype of ShelfViewModel, not
        // only the exact class.
        if (modelClass.isAssignableFrom(ShelfViewModel.class)) {
            return (T) new ShelfViewModel(localShelfRepository, remoteShelfRepository, bookRepository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
