/*
 * Provider that Router.inject fetches by path and hands each target to.
 */
package com.base.router.facade.service;

import com.base.router.facade.template.IProvider;

public interface AutowiredService extends IProvider {

    void autowire(Object instance);
}
