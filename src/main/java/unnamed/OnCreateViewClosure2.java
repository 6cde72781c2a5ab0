/*
 * AspectJ around-closure for PictureSelectorFragment.onCreateView. When around advice proceeds,
 * run reads the fragment, inflater, container, saved state and join point from state slots 0 to 4,
 * in that order. It then invokes the fragment's onCreateView_aroundBody0 with them and ignores its
 * own args parameter.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belnevia.solrifen.user.activity.PictureSelectorFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class OnCreateViewClosure2 extends AroundClosure { 
public OnCreateViewClosure2(Object[] args) { super(args); } 
public Object run(Object[] args) { Object[] state = this.state; PictureSelectorFragment ajc$this_ = (PictureSelectorFragment) state[0]; LayoutInflater inflater = (LayoutInflater) state[1]; ViewGroup container = (ViewGroup) state[2]; Bundle savedInstanceState = (Bundle) state[3]; JoinPoint ajc$p = (JoinPoint) state[4]; 
return PictureSelectorFragment.onCreateView_aroundBody0(ajc$this_, inflater, container, savedInstanceState, ajc$p);
 } 
}
