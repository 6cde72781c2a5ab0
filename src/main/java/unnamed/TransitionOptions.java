package unnamed;

import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.bumptech.glide.util.Preconditions;

/**
 * A base class for builder subclasses to use to change animations for various
 * transitions during a load.
 *
 * @param <CHILD> The concrete type of the child.
 * @param <TranscodeType> The type of resource that will be transcoded from the loaded resource.
 * @see com.bumptech.glide.request.transition.TransitionFactory
 */
@SuppressWarnings({ "unchecked", "WeakerAccess" })
public abstract class TransitionOptions<
        CHILD extends TransitionOptions<CHILD, TranscodeType>, TranscodeType>
        implements Cloneable {

    // Until transition is called, loads use no transition.
    @SuppressWarnings("deprecation")
    private TransitionFactory<? super TranscodeType> transitionFactory =
            NoTransition.getFactory();

    /**
     * Sets the factory to use to animate the resource if it was loaded asynchronously or not
     * present in the cache/available immediately otherwise.
     *
     * @param transitionFactory The {@link TransitionFactory} to use.
     */
    public final CHILD transition(TransitionFactory<? super TranscodeType> transitionFactory) {
        // Returns the concrete subtype so builder calls can be chained.
        this.transitionFactory = Preconditions.checkNotNull(transitionFactory);
        return self();
    }

    /**
     * Clones these options.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
      return copy();
    }

    // Shallow copy through Object.clone, so the copy shares the same factory instance. The class
    // is Cloneable, so the catch should not run.
    protected final CHILD copy() {
       try {
          return (CHILD) super.clone();
       } catch (CloneNotSupportedException e) {
          throw new RuntimeException(e);
       }
    }


    final TransitionFactory<? super TranscodeType> getTransitionFactory() {
        return transitionFactory;
    }

    // This unchecked cast holds only while each subclass passes itself as CHILD.
    private CHILD self() {
        return (CHILD) this;
    }

}
