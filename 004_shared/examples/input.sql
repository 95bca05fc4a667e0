-- orders of the last month with their customers
select o.order_id, c.name, sum(l.qty * l.price) as total
from orders o join customers c on c.customer_id = o.customer_id
  left outer join order_lines l on l.order_id = o.order_id
where o.order_date > sysdate - 30 group by o.order_id, c.name;
insert into customers (customer_id, name, city) values (42, 'O''Brien & Sons', 'Dublin');
update orders set status = 'SHIPPED', shipped = sysdate where order_id in (select order_id from shipments);
create table order_lines (order_id number(10) not null, line_no number(4), qty number(8,2), price number(10,2), primary key (order_id, line_no));
/* raise the prices of one city */
declare
  v_count number := 0;
begin
  for c in (select customer_id from customers where city = 'Dublin') loop
    update orders set total = total * 1.1 where customer_id = c.customer_id;
    v_count := v_count + 1;
  end loop;
  if v_count = 0 then
    raise_application_error(-20001, 'no customers');
  end if;
  commit;
exception
  when others then rollback;
end;
/
