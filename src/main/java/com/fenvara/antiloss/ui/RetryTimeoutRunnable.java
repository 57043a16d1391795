/*
 * Posted one second after a failed retry connect; returns the device to status 0 and updates its
 * status text.
 */
package com.fenvara.antiloss.ui;

class RetryTimeoutRunnable implements Runnable {
    
    @Override
    public void run() {
        holder.alarm.setStatus(0);
        holder.statusView.setText(holder.alarm.getStatusText());
    }
    
    final OperationClickListener holder;
    
    RetryTimeoutRunnable(OperationClickListener holder) {
        this.holder = holder;
    }
    
}
