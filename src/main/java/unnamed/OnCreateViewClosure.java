/*
 * AspectJ around-closure for MvpFragment.onCreateView. run ignores its args and calls
 * onCreateView_aroundBody0 with the fragment, inflater, container, saved state and join point held
 * at state indexes 0 to 4.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belnevia.solrifen.plus.base.MvpFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateViewClosure extends AroundClosure {
    public OnCreateViewClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return MvpFragment.onCreateView_aroundBody0((MvpFragment) state[0], (LayoutInflater) state[1],
                ( ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }

}
