/*
 * Stand-in for Baidu's route planning service (com.baidu.mapapi.search.route): the answer to a
 * walking search, which the app never starts; it only names the type in its listeners.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
