/*
 * Runs one named sub-pipeline chosen for each input. The subclass picks a branch name, and that
 * branch's interceptors run as a child chain. The child chain's result either ends here or
 * continues down the outer chain.
 */
package com.bykv.vk.openvk.preload.pipeline;

import java.util.List;

public abstract class BranchInterceptor<IN, OUT> extends BranchInterceptorBase<IN, OUT> {

    protected abstract String selectBranch(Chain<OUT> chain, IN data);

    @Override
    public final Object invoke(Chain<OUT> chain, IN data) throws Throwable {
        // The proxy lets selectBranch read earlier inputs and outputs, but it throws if
        // selectBranch calls proceed.
        String branchName = selectBranch(new ChainProxy<OUT>(chain), data);
        Branch branch = getBranches().get(branchName);
        if (branch == null) {
            throw new IllegalArgumentException("can not found branch, branch name is：" + branchName);
        }
        List<InterceptorSpec> interceptorSpecs = branch.interceptors;
        Object object = InterceptorChains.<IN>createChain(interceptorSpecs, ((ChainImpl) chain).monitor, this).proceed(data);
        if (endsWithPassThrough(interceptorSpecs)) {
            return chain.proceed((OUT) object);
        } else {
            return object;
        }
    }
}
