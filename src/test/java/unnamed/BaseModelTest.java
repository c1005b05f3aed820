package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * BaseModel's rules: a model loads when its dependencies are ready (and again on their new data),
 * a late listener hears the current state at once, and a failing dependency is passed on while
 * the model has nothing to show.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseModelTest {

    static class Source extends BaseModel {
        void loaded() {
            setLoaded(true);
        }

        void fail(ApiResult result) {
            setError(result, false);
        }
    }

    static class Dependent extends BaseModel {
        int loads;

        Dependent(Lifecycle dependency) {
            super(dependency);
        }

        @Override
        protected void load(boolean loaded) {
            if (loaded) {
                loads++;
                setLoaded(true);
            }
        }
    }

    static class Recorder implements Lifecycle.Listener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onDataChanged(Lifecycle source, boolean success) {
            calls.add("changed " + success);
        }

        @Override
        public void onDataError(Lifecycle source, boolean success, ApiResult result) {
            calls.add("error " + success + " " + result.getStatus());
        }
    }

    @Test
    public void loadsWhenTheDependencyIsReadyAndTellsLateListenersAtOnce() {
        Source source = new Source();
        Dependent dependent = new Dependent(source);
        Recorder early = new Recorder();
        dependent.addListener(early);
        assertEquals(0, dependent.loads);
        assertEquals(0, early.calls.size());

        source.loaded();
        assertEquals(1, dependent.loads);
        source.loaded();
        assertEquals(2, dependent.loads);
        assertEquals(Arrays.asList("changed true", "changed true"), early.calls);

        Recorder late = new Recorder();
        dependent.addListener(late);
        assertEquals(Arrays.asList("changed true"), late.calls);
    }

    @Test
    public void aFailingDependencyIsPassedOnUntilItLoads() {
        Source source = new Source();
        Dependent dependent = new Dependent(source);
        Recorder listener = new Recorder();
        dependent.addListener(listener);

        source.fail(new ApiResult(ResultCode.SOCKET_ERROR));
        assertEquals(Arrays.asList("error false SOCKET_ERROR"), listener.calls);
        Recorder late = new Recorder();
        dependent.addListener(late);
        assertEquals(Arrays.asList("error false SOCKET_ERROR"), late.calls);

        source.loaded();
        assertEquals(1, dependent.loads);
        assertEquals("changed true", listener.calls.get(1));
    }
}
