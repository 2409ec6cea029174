/*
 * Maps an order status code to its display text and, when a StatusLineView is attached, moves that
 * view to the matching step and label. setStatusLineView must be called before getStatusText for
 * the view updates, the task-gold update and the done flag to take effect. Without a view, only
 * the text is computed. getDone reports whether one of the codes 7, 8, 11 or 12 has been handled
 * while a view was attached.
 */
package com.misaren.caraide.dialog;

import com.misaren.caraide.data.repository.TaskGoldRepository;
import com.misaren.caraide.view.StatusLineView;

public class OrderStatusPresenter {

    private StatusLineView statusLineView;
    private int status;
    /**
     * Set to true by codes 7, 8, 11 and 12 only when a view is attached. It is never reset, so it
     * stays true for the life of this presenter.
     */
    private boolean done;

    public void setStatusLineView(StatusLineView statusLineView) {
        this.statusLineView = statusLineView;
    }

    public String getStatusText(int status, int isShowSubmit) {
        // Returned unchanged for codes that have no case below, such as 9 or 10, so the caller
        // gets an empty string.
        String statusText = "";
        this.status = status;
        switch (this.status) {
            case 0:
                statusText = "新订单";
                if (null != statusLineView) {
                    statusLineView.setCurrentStep(1, "新订单");
                }
                break;
            case 1:
                statusText = "审核中";
                if (null != statusLineView) {
                    statusLineView.setCurrentStep( 3,"审核中");
                }
                break;
            case 2:
                // Codes 0 and 2 give the same text and step, as do codes 5 and 6, and codes 7 and
                // 11.
                statusText = "新订单";
                if (null != statusLineView) {
                    statusLineView.setCurrentStep( 1,"新订单");
                }
                break;
            case 3:
                statusText = "已付款";
                if (null != statusLineView) {
                    statusLineView.setCurrentStep(2,"已付款");
                }
                break;
            case 4:
                statusText = "已受理";
                if (null != statusLineView) {
                    statusLineView.setCurrentStep(2,"已受理");
                }
                break;
            case 5:
                statusText = "办理中";
                if (null != statusLineView) {
                    statusLineView.setCurrentStep(3,"办理中");
                }
                break;
            case 6:
                statusText = "办理中";
                if (null != statusLineView) {
                    statusLineView.setCurrentStep(3,"办理中");
                }
                break;
            case 7: // 处理成功
                statusText = "处理成功";
                if (null != statusLineView) {
                    statusLineView.setCurrentStep(4,"处理成功");
                    // The task-gold success update runs only when a view is attached, and it runs
                    // again on every call with this code.
                    TaskGoldRepository.updateDealSuccess(1);
                    done = true;
                }
                break;
            case 8: // 已退款
                statusText = "已退款";
                if (null != statusLineView) {
                    // Step 3 is relabelled before moving to step 4, so the line shows the failure
                    // label on the way to the refund.
                    statusLineView.setStepLabel(3,"审核失败");
                    statusLineView.setCurrentStep(4,"已退款");
                    done = true;
                }
               break;
            case 11: // 处理成功
                statusText = "处理成功";
                if (null != statusLineView) {
                    statusLineView.setCurrentStep(4,"处理成功");
                    TaskGoldRepository.updateDealSuccess(1);
                    done = true;
                }
                break;
            case 12:
                statusText = "订单取消";
                if (null != statusLineView) {
                    statusLineView.setStepLabel(1,"新订单");
                    statusLineView.setCurrentStep(2,"订单取消");
                    done = true;
                }
               break;
            case 13:
                statusText = "资料不全";
                if (null != statusLineView) {
                    statusLineView.setCurrentStep(3,"资料不全");
                }
                break;
            case 14:
                statusText = "审核失败";
                if (null != statusLineView) {
                    statusLineView.setCurrentStep(3,"审核失败");
                }
                break;
            case 15:
                statusText = "处理失败,待退款";
                if (null != statusLineView) {
                    statusLineView.setStepLabel(3,"审核失败");
                    statusLineView.setCurrentStep(4,"处理失败,待退款");
                }
                break;
        }
        // This check runs after the switch, so it overrides case 0. For example, status 0 with
        // isShowSubmit 1 first sets step 1, then relabels step 2, moves to step 3 and returns the
        // in-progress text. Any other isShowSubmit value leaves the case 0 result unchanged.
        if (isShowSubmit == 1 && status == 0) {
            statusText = "办理中";
            if (null != statusLineView) {
                statusLineView.setStepLabel( 2,"已付款");
                statusLineView.setCurrentStep(3,"办理中");
            }
        }

        return statusText;
    }

    public boolean getDone() {
        return done;
    }
}
