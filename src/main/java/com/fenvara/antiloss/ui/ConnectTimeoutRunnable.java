/*
 * Posted one second after a failed connect attempt; sets the device back to status 0 and refreshes
 * its status text.
 */
package com.fenvara.antiloss.ui;

class ConnectTimeoutRunnable implements Runnable {
    
    @Override
    public void run() {
        holder.alarm.setStatus(0);
        holder.statusView.setText(holder.alarm.getStatusText());
    }
    
    final OperationClickListener holder;
    
    ConnectTimeoutRunnable(OperationClickListener holder) {
        this.holder = holder;
    }
    
}
