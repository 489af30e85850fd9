/*
 * Registry that maps an ad type, then an ad position, to a Creator that builds the matching
 * ADFacade. The static initializer loads each listed facade class by name. Loading runs that
 * class's own static block, which calls register for the type and position it serves. So every
 * listed facade present in the build registers itself when this factory is first used. create
 * looks up the pair and falls back to ADFacade.EMPTY when nothing is registered.
 */
package com.yr.common.ad.facade;

import android.util.Log;

import androidx.annotation.NonNull;

import com.yr.common.ad.ADPosition;
import com.yr.common.ad.ADType;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ADFacadeFactory {

    /**
     * The outer key is the ad type and the inner key the position. It is declared before the
     * static block so it already exists when facades loaded from that block call register back
     * into this class.
     */
    private static final Map<Integer, Map<Integer, Creator>> creatorMap = new ConcurrentHashMap<>();

    private ADFacadeFactory() {
    }

    @NonNull
    public static ADFacade create(@NonNull ADFacade.Builder builder) {
        try {
            // A missing type or position gives a null map or creator and a NullPointerException,
            // which the catch turns into EMPTY. For example, GDT at a position no facade
            // registered returns EMPTY. The catch also turns a NullPointerException or
            // ClassCastException thrown inside a creator into EMPTY.
            return creatorMap.get(builder.type).get(builder.position)
                    .create(builder);
        } catch (NullPointerException | ClassCastException e) {
            Log.e("COMMON_AD", "ADFacadeFactory create error : " + e.getMessage());
            return ADFacade.EMPTY;
        }
    }

    public static boolean isValid(int type, int position) {
        Map<Integer, Creator> positionMap = creatorMap.get(type);
        return positionMap != null && positionMap.get(position) != null;
    }

    /**
     * A later registration for the same type and position replaces the earlier creator.
     */
    public static void register(int type, int position, Creator creator) {
        Map<Integer, Creator> creatorMap1 = creatorMap.get(type);
        if (creatorMap1 != null) {
            creatorMap1.put(position, creator);
        } else {
            Map<Integer, Creator> positionIntegerMap = new ConcurrentHashMap<>();
            positionIntegerMap.put(position, creator);
            creatorMap.put(type, positionIntegerMap);
        }
    }

    private static final String[] allClassNames = new String[]{
            "com.yr.common.ad.facade.TTSplashADFacade",
            "com.yr.common.ad.facade.GDTSplashADFacade",
            "com.yr.common.ad.facade.TTReaderADFacade",
            "com.yr.common.ad.facade.TTNormalADFacade",
            "com.yr.common.ad.facade.GDTNormalADFacade",
            "com.yr.common.ad.facade.YRNormalADFacade",
            "com.yr.common.ad.facade.YRMallFlowADFacade",
            "com.yr.common.ad.facade.TTShelfBannerADFacade",
            "com.yr.common.ad.facade.TTBookDetailBannerADFacade",
            "com.yr.common.ad.facade.TTReaderBannerADFacade",
            "com.yr.common.ad.facade.TTImageTextADFacade",
            "com.yr.common.ad.facade.GDTSelfRenderADFacade",
            "com.yr.common.ad.facade.GDTBannerADFacade",
            "com.yr.common.ad.facade.TTNativeBannerADFacade",
            "com.yr.common.ad.facade.TTReaderVideoADFacade",
            "com.yr.common.ad.facade.TTRewardADFacade",
            "com.yr.common.ad.facade.GDTRewardADFacade",
            "com.yr.common.ad.facade.QCImageADFacade",
            "com.yr.common.ad.facade.QCAbovePicBelowTextAdFacade",
            "com.yr.common.ad.facade.QcRightPicLeftTextAdFacade",
            "com.yr.common.ad.facade.GDTSelfRenderBannerFacade",
            "com.yr.common.ad.facade.QcLeftPicRightTextBannerFacade",
            "com.yr.common.ad.facade.QCRewardADFacade",
    };

    public interface Creator {
        ADFacade create(ADFacade.Builder builder);
    }

    static {
        int length = allClassNames.length;
        for (int i = 0; i < length; i++) {
            String allClassName = allClassNames[i];
            try {
                // Class.forName initializes the class, which runs its static registration. A class
                // absent from the build throws ClassNotFoundException and is only logged.
                Class<?> aClass = Class.forName(allClassName);
                Log.i("COMMON_AD","ADFacadeFactory init : "+ aClass.getName() +" is supported");
            } catch (Exception e) {
                Log.e("COMMON_AD","ADFacadeFactory init : "+ allClassName +" is not supported");
            }
        }


        // The NONE type at the NONE position maps to a creator returning the shared EMPTY facade.
        register(ADType.NONE.type, ADPosition.NONE.getPosition(), builder -> ADFacade.EMPTY);
    }

    public static Set<Integer> typeSet() {
        // Live view of the registered types, not a copy, so it reflects later registrations.
        return creatorMap.keySet();
    }

}
