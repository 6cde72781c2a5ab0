/*
 * An AspectJ around closure: run unpacks the stored state (fragment, inflater, container, saved
 * state, join point) and passes it to MeFragment.onCreateView_aroundBody0, returning the view it
 * builds.
 */
package com.belnevia.solrifen.campus.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

public class MeFragment$AjcClosure1 extends AroundClosure {
    public MeFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return MeFragment.onCreateView_aroundBody0((MeFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
