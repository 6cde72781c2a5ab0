/*
 * AspectJ around-advice closure that, when run, calls HomeModelViewDialog.onCreateView_aroundBody0
 * with the five values captured in its state array.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belnevia.solrifen.widget.HomeModelViewDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateViewClosure3 extends AroundClosure {
    public OnCreateViewClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        // The state entries must be the dialog, inflater, container, bundle and join point in this
        // order, or the casts fail. params is unused.
        return HomeModelViewDialog.onCreateView_aroundBody0(
                (HomeModelViewDialog) state[0],
                (LayoutInflater) state[1],
                (ViewGroup) state[2],
                (Bundle) state[3],
                (JoinPoint) state[4]
        );
    }
}
