/*
 * Contract with one method taking the object to inject into.
 */
package com.base.router.facade.template;

public interface ISyringe {

    void inject(Object target);
}
