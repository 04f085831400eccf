package com.nearme.themespace.util;

/** The app's statistics of {@link StatisticsUtil2} under the name these callers use. */
public class StatisticsUtil extends StatisticsUtil2 {
}
