/*
 * Maps a show_type value to a new ADStrategy instance. The sequential and shuffled-cycle
 * strategies receive adName, while the random strategy takes no arguments.
 */
package com.yr.common.ad.strategy;

import com.yr.common.ad.ADStrategy;

/**
 * 按广告配置的 show_type 选策略；adName 是策略保存进度用的键。
 */
public final class ADStrategyFactory {

    /**
     * 按权重随机
     */
    public static final int SHOW_TYPE_RANDOM = 1;
    /**
     * 按权重顺序循环
     */
    public static final int SHOW_TYPE_SEQUENTIAL = 2;
    /**
     * 按权重打乱后循环
     */
    public static final int SHOW_TYPE_RANDOM_CYCLE = 3;

    private ADStrategyFactory() {
    }

    public static ADStrategy create(int showType, String adName) {
        switch (showType) {
            case SHOW_TYPE_SEQUENTIAL:
                return new SequentialRatioStrategy(adName);
            case SHOW_TYPE_RANDOM_CYCLE:
                return new RandomCycleRatioStrategy(adName);
            case SHOW_TYPE_RANDOM:
            // Any unrecognized show_type, such as 0 or a negative value, falls back to weighted
            // random, the same result as SHOW_TYPE_RANDOM.
            default:
                return new RandomRatioStrategy();
        }
    }
}
