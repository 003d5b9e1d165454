/*
 * Runs a chosen branch like BranchInterceptor, but on failure it asks the subclass for another
 * branch name and tries again. This repeats until a run succeeds or the name matches no branch.
 */
package com.bykv.vk.openvk.preload.pipeline;

import java.util.List;

public abstract class RetryBranchInterceptor<IN, OUT> extends BranchInterceptorBase<IN, OUT> {

    private String branchName;

    protected abstract String selectBranch(Chain<OUT> chain, IN data);

    protected abstract String selectBranchOnError(Chain<OUT> chain, IN data, Throwable e, String usedBranch);

    @Override
    public final Object invoke(Chain<OUT> chain, IN data) throws Throwable {
        branchName = selectBranch(new ChainProxy<OUT>(chain), data);
        Branch branch = getBranches().get(branchName);
        // An unknown starting name skips the loop and throws straight away.
        while (branch != null) {
            List<InterceptorSpec> interceptorSpecs = branch.interceptors;
            try {
                Object object = InterceptorChains.<IN>createChain(interceptorSpecs, ((ChainImpl) chain).monitor, this).proceed(data);
                if (endsWithPassThrough(interceptorSpecs)) {
                    // This call is inside the try, so failures further down the outer chain also
                    // trigger selectBranchOnError.
                    return chain.proceed((OUT) object);
                } else {
                    return object;
                }
            } catch (ChainImpl.InterceptorException e) {
                // The previous branch name is passed so the subclass can move on from it.
                // Returning an unknown name ends the retries with the exception below.
                branchName = selectBranchOnError(new
                        ChainProxy<OUT>(chain), data, e.getCause(), branchName);
                branch = getBranches().get(branchName);
            } catch (Throwable t) {
                branchName = selectBranchOnError(new
                        ChainProxy<OUT>(chain), data, t, branchName);
                branch = getBranches().get(branchName);
            }
        }
        throw new IllegalArgumentException("can not found branch，branch name is：" + branchName);
    }
}
