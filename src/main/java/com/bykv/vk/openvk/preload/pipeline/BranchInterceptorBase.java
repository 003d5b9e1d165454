/*
 * Holds the named branches shared by branching interceptors. A BranchSetBuilder collects branches,
 * each an ordered list of interceptor specs, and packs the whole map as the single argument of one
 * InterceptorSpec. When that spec's interceptor starts, onStart takes the map back. Subclasses
 * then look branches up by name and check whether a branch should hand its result on.
 */
package com.bykv.vk.openvk.preload.pipeline;

import com.bykv.vk.openvk.preload.pipeline.listener.PipelineListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used to create blocks of sub-interceptors in an interceptor.
 */
public abstract class BranchInterceptorBase<IN, OUT> extends Interceptor<IN, OUT> {

    private Map<String, Branch> branches;

    BranchInterceptorBase() {}

    Map<String, Branch> getBranches() {
        return branches;
    }

    /**
     * Only an exact PassThroughInterceptor as the last spec counts, so a subclass of it or an
     * empty branch gives false.
     */
    boolean endsWithPassThrough(List<InterceptorSpec> interceptors) {
        if (interceptors.isEmpty()) {
            return false;
        }
        InterceptorSpec specs = interceptors.get(interceptors.size() - 1);
        return specs.interceptorClass == PassThroughInterceptor.class;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onStart(Object... args) {
        super.onStart(args);
        // Exactly one non-null argument is accepted. A non-Map value fails the cast and becomes an
        // IllegalArgumentException; any other argument shape becomes an IllegalStateException.
        if (args != null && args.length == 1 && args[0] != null) {
            try {
                branches = (Map<String, Branch>) args[0];
            } catch (ClassCastException e) {
                throw new IllegalArgumentException(e);
            }
        } else {
            throw new IllegalStateException("args error");
        }
    }

    public static final class Branch {

        List<InterceptorSpec> interceptors;

        public Branch() {
            this.interceptors = new ArrayList<>();
        }

        public Branch addInterceptor(InterceptorSpec spec) {
            interceptors.add(spec);
            return this;
        }

        public Branch addInterceptors(List<InterceptorSpec> specs) {
            interceptors.addAll(specs);
            return this;
        }
    }

    public static final class BranchSetBuilder {

        private Map<String, Branch> branches;

        private PipelineListener listener;

        public BranchSetBuilder() {
            branches = new HashMap<>();
        }

        public Branch addBranch(String name) {
            // Names must be unique. The returned Branch is stored in the map, so interceptors
            // added to it later still show up.
            if (branches.containsKey(name)) {
                throw new IllegalArgumentException("duplicated branch name");
            }
            Branch branch = new Branch();
            branches.put(name, branch);
            return branch;
        }

        public InterceptorSpec build(Class<? extends BranchInterceptorBase> clazz) {
            // setArgs wraps the map as a one-element array, which is the shape onStart expects;
            // the spec keeps this same map rather than a copy.
            return InterceptorSpec.Builder.create()
                    .setInterceptorClass(clazz)
                    .setArgs(this.branches)
                    .setListener(listener)
                    .build();
        }
    }
}
