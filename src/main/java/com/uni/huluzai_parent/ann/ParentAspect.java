/*
 * An AspectJ around advice intercepts every execution of a method annotated with
 * CheckChildAnnotation. It lets the method proceed only when ChildUtils returns a non-empty child
 * list. Otherwise it skips the method and shows a toast asking the parent to contact the teacher.
 */
package com.uni.huluzai_parent.ann;

import com.uni.baselib.BaseLibSdk;
import com.uni.baselib.utils.toast.ToastFactory;
import com.uni.huluzai_parent.utils.ChildUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class ParentAspect {

    // 包裹所有添加了 CheckChildAnnotation 注解的方法，没有关联宝宝时不执行
    @Around("execution(@com.uni.huluzai_parent.ann.CheckChildAnnotation  * * (..))")
    public void childCheck(ProceedingJoinPoint pjp) throws Throwable {

        // A null list and an empty list both count as no linked child, so only a list with at
        // least one entry lets the wrapped method run.
        if (ChildUtils.getChildList() != null && ChildUtils.getChildList().size() > 0) {
            // 放行继续执行添加注解的方法
            pjp.proceed();
        }else{
            // The toast is shown through the application context held by BaseLibSdk, so no
            // Activity reference is needed here.
            ToastFactory.getInstance().useDeepToast().show(BaseLibSdk.app,"请联系老师关联宝宝");
        }
    }

}
