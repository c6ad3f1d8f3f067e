/*
 * Holds one lazily created AIFitSDK, built inside a class lock after a second null check; the
 * instance carries no state.
 */
package zalvotia.net.cn.iweightlibrary;

public class AIFitSDK {
    private static AIFitSDK mAIFitSDK = null;

    public static AIFitSDK getInstance() {
        if (mAIFitSDK == null) {
            synchronized (AIFitSDK.class) {
                if (mAIFitSDK == null) {
                    mAIFitSDK = new AIFitSDK();
                }
            }
        }
        return mAIFitSDK;
    }

    private AIFitSDK() {

    }


}
