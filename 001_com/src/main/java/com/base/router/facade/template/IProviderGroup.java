/*
 * Table that adds provider entries, keyed by string, to a map.
 */
package com.base.router.facade.template;

import com.base.annotation.model.RouteMeta;

import java.util.Map;

public interface IProviderGroup {

    void loadInto(Map<String, RouteMeta> providers);
}
