/*
 * Wraps the second back end's news endpoints as Observables of post lists. The caller chooses the
 * page and gets at most PAGE_SIZE posts per page, already unwrapped by RxRepository.unWrap().
 */
package com.misaren.caraide.data.repository;

import com.misaren.caraide.data.model.wordpress.WordPressPost;
import com.misaren.caraide.data.model.wordpress.WordPressPostVideo;
import com.misaren.caraide.data.remote.RetrofitManager;

import java.util.List;

import io.reactivex.Observable;

/**
 * News lists from the second back end.
 */
public class WordPressRepository {

    private static final int PAGE_SIZE = 10;

    public static Observable<List<WordPressPost>> getHeadlinesMsg(int type, int page) {
        // The category type goes to the service as a string. Nothing is requested until the
        // returned Observable is subscribed.
        return RetrofitManager.getWordPressService().getHeadlinesMsg(String.valueOf(type), page, PAGE_SIZE)
                .compose(RxRepository.<List<WordPressPost>>unWrap());
    }

    public static Observable<List<WordPressPostVideo>> getHeadlinesMsgVideo(int page) {
        return RetrofitManager.getWordPressService().getPostVideo(page, PAGE_SIZE)
                .compose(RxRepository.<List<WordPressPostVideo>>unWrap());
    }
}
