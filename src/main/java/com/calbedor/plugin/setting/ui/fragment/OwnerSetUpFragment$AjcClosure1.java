/*
 * Holds the arguments of an OwnerSetUpFragment.onCreateView call as an AspectJ around closure and
 * passes them to OwnerSetUpFragment.onCreateView_aroundBody0 when run.
 */
package com.calbedor.plugin.setting.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OwnerSetUpFragment$AjcClosure1 extends AroundClosure {
    public OwnerSetUpFragment$AjcClosure1(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts read the state by position: fragment, inflater, container, saved state, join
        // point.
        return OwnerSetUpFragment.onCreateView_aroundBody0((OwnerSetUpFragment) state[0], (LayoutInflater) state[1],
                (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }

}
